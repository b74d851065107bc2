/*
 * Wraps an author's head image, nickname and room number, plus fan, followed and like counts.
 */
package com.lorvabex.bean;

public class LiveAuthorInfoBean {
	private BodyBean body;

	public BodyBean getBody() {
		return body;
	}

	public static class BodyBean {
		private String heads;
		private int fansNum;
		private int focusOnNum;
		private String nick;
		/**
		 * focusOn is an int and the only settable field, so a caller can flip it locally without
		 * building a new object. It reads 0 when absent.
		 */
		private int focusOn;
		private int likeNum;
		private String roomNo;

		public String getHeads() {
			return heads;
		}

		public int getFansNum() {
			return fansNum;
		}

		public int getFocusOnNum() {
			return focusOnNum;
		}

		public String getNick() {
			return nick;
		}

		public int getFocusOn() {
			return focusOn;
		}

		public void setFocusOn(int focusOn) {
			this.focusOn = focusOn;
		}

		public int getLikeNum() {
			return likeNum;
		}

		public String getRoomNo() {
			return roomNo;
		}
	}
}
