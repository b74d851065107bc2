/*
 * Holds one read-only content string, which is null until filled.
 */
package com.lorvabex.live.bean;

public class ShareBean {
	private String content;

	public String getContent() {
		return content;
	}
}
