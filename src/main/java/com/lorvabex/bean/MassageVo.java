/*
 * Holds a title and a message date String, both read-only.
 */
package com.lorvabex.bean;

public class MassageVo {
	private String title;
	private String msgDate;

	public String getTitle() {
		return title;
	}

	public String getMsgDate() {
		return msgDate;
	}
}
