/*
 * A response wrapper whose body is a list of named groups. Each group has a count string and
 * detail records with an id, a price, a creation time and an isRefuse flag. Every field is
 * read-only.
 */
package com.lorvabex.bean;

import java.util.List;

public class CardBuyListResultBean {
	private List<BodyBean> body;

	public List<BodyBean> getBody() {
		return body;
	}

	public static class BodyBean {
		private String name;
		/**
		 * The count is a string, not a number.
		 */
		private String num;
		private List<BodyBean.DetailListBean> detailList;

		public String getName() {
			return name;
		}

		public String getNum() {
			return num;
		}

		public List<BodyBean.DetailListBean> getDetailList() {
			return detailList;
		}

		public static class DetailListBean {
			private String id;
			private double price;
			private String createTime;
			/**
			 * An int rather than a boolean; this class does not limit it to 0 and 1.
			 */
			private int isRefuse;

			public String getId() {
				return id;
			}

			public double getPrice() {
				return price;
			}

			public String getCreateTime() {
				return createTime;
			}

			public int getIsRefuse() {
				return isRefuse;
			}
		}
	}
}
