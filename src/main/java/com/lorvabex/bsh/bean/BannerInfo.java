/*
 * Read-only holder of a string code and a list of DataBean entries, each entry carrying path,
 * title and url strings; none of them has setters, so reflection fills them.
 */
package com.lorvabex.bsh.bean;

import java.util.List;

public class BannerInfo {
	private String code;
	private List<DataBean> data;

	public String getCode() {
		return code;
	}

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		private String path;
		private String title;
		private String url;

		public String getPath() {
			return path;
		}

		public String getTitle() {
			return title;
		}

		public String getUrl() {
			return url;
		}
	}
}
