/*
 * Read-only code plus a list of strings; with no setters or constructor, only reflection can fill
 * the fields.
 */
package com.lorvabex.bean;

import java.util.List;

public class VipDynamicTabBean {
	private int code;
	private List<String> body;

	public int getCode() {
		return code;
	}

	public List<String> getBody() {
		return body;
	}
}
