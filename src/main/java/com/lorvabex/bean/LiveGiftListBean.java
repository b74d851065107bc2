/*
 * Holds a list of gifts with id, photo, title, price and type, all Strings.
 */
package com.lorvabex.bean;

import java.util.List;

public class LiveGiftListBean {
	private List<BodyBean> body;

	public List<BodyBean> getBody() {
		return body;
	}

	public static class BodyBean {
		private String id;
		private String photo;
		private String title;
		/**
		 * price is text, so it must be parsed before totals are computed.
		 */
		private String price;
		private String giftType;

		public String getId() {
			return id;
		}

		public String getPhoto() {
			return photo;
		}

		public String getTitle() {
			return title;
		}

		public String getPrice() {
			return price;
		}

		public String getGiftType() {
			return giftType;
		}
	}
}
