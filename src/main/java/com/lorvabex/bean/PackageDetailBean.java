/*
 * Wraps a list of BodyBean entries, each holding a title, a creation time and a money amount as
 * text.
 */
package com.lorvabex.bean;

import java.util.List;

public class PackageDetailBean {
	/**
	 * No setter or constructor assigns it, so it is null unless reflection-based binding fills it.
	 */
	private List<BodyBean> body;

	public List<BodyBean> getBody() {
		return body;
	}

	public static class BodyBean {
		private String title;
		private String createTime;
		private String money;

		public String getTitle() {
			return title;
		}

		public String getCreateTime() {
			return createTime;
		}

		public String getMoney() {
			return money;
		}
	}
}
