/*
 * A name and code pair exposed only through getters; nothing in the class assigns them.
 */
package com.lorvabex.bean;

public class BankInfo {
	private String name;
	private String code;

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}
}
