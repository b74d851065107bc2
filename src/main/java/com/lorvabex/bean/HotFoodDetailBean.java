/*
 * Wraps a message and a body describing a red package and its card. The body holds an icon, title,
 * description, share URL, status, helper counts, and creation and expiry times.
 */
package com.lorvabex.bean;

import java.util.List;

public class HotFoodDetailBean {
	private BodyBean body;
	private String msg;

	public BodyBean getBody() {
		return body;
	}

	public String getMsg() {
		return msg;
	}

	public static class BodyBean {
		/**
		 * Primitive fields such as status and the helper counts read 0 when absent, which a caller
		 * cannot tell apart from an explicit 0.
		 */
		private int status;
		private String redPackageIcon;
		private String helpShareServerUrl;
		private String redPackageTitle;
		private String redPackageDesc;
		private String cardPicUrl;
		/**
		 * A list of Integer, so elements may be null, and unboxing a null element throws
		 * NullPointerException.
		 */
		private List<Integer> coverStatusArr;
		/**
		 * createTimeL and expireTimeL are longs while expireHour is a String. They are separate
		 * fields, and nothing here keeps them in step.
		 */
		private long createTimeL;
		private long expireTimeL;
		private int remainHelperCount;
		private int needHelperCount;
		private String expireHour;
		private String cardName;

		public int getStatus() {
			return status;
		}

		public String getRedPackageIcon() {
			return redPackageIcon;
		}

		public String getHelpShareServerUrl() {
			return helpShareServerUrl;
		}

		public String getRedPackageTitle() {
			return redPackageTitle;
		}

		public String getRedPackageDesc() {
			return redPackageDesc;
		}

		public String getCardPicUrl() {
			return cardPicUrl;
		}

		public List<Integer> getCoverStatusArr() {
			return coverStatusArr;
		}

		public long getCreateTimeL() {
			return createTimeL;
		}

		public long getExpireTimeL() {
			return expireTimeL;
		}

		public int getRemainHelperCount() {
			return remainHelperCount;
		}

		public int getNeedHelperCount() {
			return needHelperCount;
		}

		public String getExpireHour() {
			return expireHour;
		}

		public String getCardName() {
			return cardName;
		}
	}
}
