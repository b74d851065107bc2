/*
 * Wraps a list of BodyBean entries, each pairing a type string with content text.
 */
package com.lorvabex.bean;

import java.util.List;

public class ReportReasonListBean {
	private List<BodyBean> body;

	public List<BodyBean> getBody() {
		return body;
	}

	public static class BodyBean {
		private String type;
		private String content;

		public String getType() {
			return type;
		}

		public String getContent() {
			return content;
		}
	}
}
