/*
 * Wraps a list of user entries, each holding an id, an image and a nickname that can be read and
 * replaced through setters.
 */
package com.lorvabex.live.bean;

import java.util.List;

public class GetMicingListBean {
	/**
	 * The list has a getter but no setter, so it is null unless filled from outside.
	 */
	private List<BodyBean> body;

	public List<BodyBean> getBody() {
		return body;
	}

	public static class BodyBean {
		private String userId;
		private String headImg;
		private String nickname;

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getHeadImg() {
			return headImg;
		}

		public void setHeadImg(String headImg) {
			this.headImg = headImg;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}
	}
}
