/*
 * Holds a list of helper records, each with a head image, nickname and mobile String. The list is
 * null if unfilled.
 */
package com.lorvabex.bean;

import java.util.List;

public class HotFoodHelpRecord {
	private List<BodyBean> body;

	public List<BodyBean> getBody() {
		return body;
	}

	public static class BodyBean {
		private String userheadImg;
		private String userNickname;
		private String mobile;

		public String getUserheadImg() {
			return userheadImg;
		}

		public String getUserNickname() {
			return userNickname;
		}

		public String getMobile() {
			return mobile;
		}
	}
}
