/*
 * List of shops, each with an id, logo, name and focus flag.
 */
package com.lorvabex.live.bean;

import java.util.List;

public class MyFocusShopBean {
	private List<QvsShopInfosBean> qvsShopInfos;

	public List<QvsShopInfosBean> getQvsShopInfos() {
		return qvsShopInfos;
	}

	public static class QvsShopInfosBean {
		private String shopId;
		private boolean focus;
		private String logo;
		private String shopName;

		public String getShopId() {
			return shopId;
		}

		public boolean isFocus() {
			return focus;
		}

		/**
		 * The focus flag is the only field of an entry that a method can change after loading.
		 */
		public void setFocus(boolean focus) {
			this.focus = focus;
		}

		public String getLogo() {
			return logo;
		}

		public String getShopName() {
			return shopName;
		}
	}
}
