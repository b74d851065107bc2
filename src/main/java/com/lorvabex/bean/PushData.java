/*
 * Read-only pair of a url string and a type string.
 */
package com.lorvabex.bean;

public class PushData {
	private String url;
	private String type;

	public String getUrl() {
		return url;
	}

	public String getType() {
		return type;
	}
}
