/*
 * Wraps a user profile in one nested InfoBean: an integer user type plus string fields for id,
 * picture URL, nickname, binding and zone flags, about text, birthday and staff right. No class
 * here sets a field, so values come only from reflection-based binding.
 */
package com.lorvabex.bean;

public class PersonalInfoBean {
	private InfoBean info;

	public InfoBean getInfo() {
		return info;
	}

	public static class InfoBean {
		/**
		 * The only int field here, so it reads 0, not null, when absent.
		 */
		private int userType;
		private String userId;
		private String picUrl;
		private String nickName;
		/**
		 * A flag kept as a String rather than a boolean, so callers compare text and must allow
		 * for null.
		 */
		private String isBindWX;
		private String aboutUs;
		private String birthday;
		private String takeOutStaffRight;
		private String isOseZone;

		public int getUserType() {
			return userType;
		}

		public String getUserId() {
			return userId;
		}

		public String getPicUrl() {
			return picUrl;
		}

		public String getNickName() {
			return nickName;
		}

		public String getIsBindWX() {
			return isBindWX;
		}

		public String getAboutUs() {
			return aboutUs;
		}

		public String getBirthday() {
			return birthday;
		}

		public String getTakeOutStaffRight() {
			return takeOutStaffRight;
		}

		public String getIsOseZone() {
			return isOseZone;
		}
	}
}
