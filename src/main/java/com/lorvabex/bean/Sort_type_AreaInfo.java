/*
 * Mutable pair of a code string and a name string, both settable.
 */
package com.lorvabex.bean;

public class Sort_type_AreaInfo {
	private String code;
	private String name;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
