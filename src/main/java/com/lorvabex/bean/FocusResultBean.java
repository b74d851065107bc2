/*
 * Holds a single int body, which reads 0 when nothing sets it.
 */
package com.lorvabex.bean;

public class FocusResultBean {
	private int body;

	public int getBody() {
		return body;
	}
}
