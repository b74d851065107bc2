/*
 * Holds one page of an order list as a list of row records plus page position. Every field is read
 * through getters only, so none can be set by this class's own methods, and each keeps its Java
 * default (null, 0) until filled from outside.
 */
package com.lorvabex.im.domain.result;

import java.util.List;

public class OrderListResult {
	/**
	 * Null, not an empty list, until filled, so callers must check before iterating.
	 */
	private List<RowsBean> rows;
	private PageBean page;

	public List<RowsBean> getRows() {
		return rows;
	}

	public PageBean getPage() {
		return page;
	}

	public static class RowsBean {
		private String type;
		private String orderNo;
		private String preferentialMoneyBefore;
		private String preferentialMoneyAfter;
		private String createDate;
		private String shopName;
		private String orderIcon;
		/**
		 * isScan is a String while isTakeOut is an int, so the two flags are compared in different
		 * ways.
		 */
		private String isScan;
		private int isTakeOut;
		private String id;

		public String getType() {
			return type;
		}

		public String getOrderNo() {
			return orderNo;
		}

		public String getPreferentialMoneyBefore() {
			return preferentialMoneyBefore;
		}

		public String getPreferentialMoneyAfter() {
			return preferentialMoneyAfter;
		}

		public String getCreateDate() {
			return createDate;
		}

		public String getShopName() {
			return shopName;
		}

		public String getOrderIcon() {
			return orderIcon;
		}

		public String getIsScan() {
			return isScan;
		}

		public int getIsTakeOut() {
			return isTakeOut;
		}

		public String getId() {
			return id;
		}
	}

	public static class PageBean {
		/**
		 * current and pages read 0 when the page data was never filled.
		 */
		private int current;
		private int pages;

		public int getCurrent() {
			return current;
		}

		public int getPages() {
			return pages;
		}
	}
}
