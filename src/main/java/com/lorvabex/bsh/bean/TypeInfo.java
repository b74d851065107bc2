/*
 * Read-only code plus a list of entries, each with image url, name and category id. Only
 * productCategoryId has a setter, so it alone can be changed after the object is filled.
 */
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
		private String productCategoryId;

		public String getProductCategoryId() {
			return productCategoryId;
		}

		public void setProductCategoryId(String productCategoryId) {
			this.productCategoryId = productCategoryId;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public String getName() {
			return name;
		}
	}
}
