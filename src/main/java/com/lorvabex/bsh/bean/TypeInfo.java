package com.lorvabex.bsh.bean;

import java.util.List;

public class TypeInfo {
	private String code;
	private List<DataBean> data;

	public String getCode() {
		return code;
	}

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		private String imageUrl;
		private String name;

		public String getImageUrl() {
			return imageUrl;
		}

		public String getName() {
			return name;
		}
	}
}
