/*
 * Carries one int body value, which reads 0 when unset.
 */
package com.lorvabex.bean;

public class ReportResultBean {
	private int body;

	public int getBody() {
		return body;
	}
}
