/*
 * Response holder whose body is a list of records with card, shop, user, link and text fields.
 * Nothing in these classes writes the fields, so they hold only what a reflective parser sets, and
 * any absent value stays null.
 */
package com.lorvabex.vip.bean;

import java.util.List;

public class AllCreateDetailListBean {
	private List<BodyBean> body;

	public List<BodyBean> getBody() {
		return body;
	}

	public static class BodyBean {
		private String cardName;
		private String shopName;
		private String type;
		private String userName;
		private String userTel;
		private String userId;
		private String icon;
		private String linkAddr;
		private String title;
		private String desc;

		public String getCardName() {
			return cardName;
		}

		public String getShopName() {
			return shopName;
		}

		public String getType() {
			return type;
		}

		public String getUserName() {
			return userName;
		}

		public String getUserTel() {
			return userTel;
		}

		public String getUserId() {
			return userId;
		}

		public String getIcon() {
			return icon;
		}

		public String getLinkAddr() {
			return linkAddr;
		}

		public String getTitle() {
			return title;
		}

		public String getDesc() {
			return desc;
		}
	}
}
