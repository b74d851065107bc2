/*
 * Wraps a body with an int status and a content string. The body stays null until filled.
 */
package com.lorvabex.live.bean;

public class RequestMicBean {
	private BodyBean body;

	public BodyBean getBody() {
		return body;
	}

	public static class BodyBean {
		private int status;
		private String content;

		public int getStatus() {
			return status;
		}

		public String getContent() {
			return content;
		}
	}
}
