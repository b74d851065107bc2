/*
 * A code and name pair exposed only through getters.
 */
package com.lorvabex.bean;

public class CategoryBean {
	private String code;
	private String name;

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
