/*
 * Holds a single read-only remark name string.
 */
package com.lorvabex.bean;

public class Remark {
	private String remarkName;

	public String getRemarkName() {
		return remarkName;
	}
}
