/*
 * A response wrapper listing live rooms. Each room has chat, anchor user, live and anchor ids, a
 * pull address, a title, a heads string and three counters. focusOn, likeNum and livePopularity
 * have setters and can be changed after loading; the other fields are read-only.
 */
package com.lorvabex.bean;

import java.util.List;

public class ChatRoomListBean {
	private List<BodyBean> body;

	public List<BodyBean> getBody() {
		return body;
	}

	public static class BodyBean {
		/**
		 * An int flag rather than a boolean.
		 */
		private int focusOn;
		private String chatId;
		private String anchorUserId;
		private String liveId;
		private String anchorId;
		private int likeNum;
		private int livePopularity;
		private String heads;
		private String title;
		/**
		 * Only a getter, like the ids, so it keeps the value it was loaded with.
		 */
		private String livePull;

		public int getFocusOn() {
			return focusOn;
		}

		public void setFocusOn(int focusOn) {
			this.focusOn = focusOn;
		}

		public String getChatId() {
			return chatId;
		}

		public String getAnchorUserId() {
			return anchorUserId;
		}

		public String getLiveId() {
			return liveId;
		}

		public String getAnchorId() {
			return anchorId;
		}

		public int getLikeNum() {
			return likeNum;
		}

		public void setLikeNum(int likeNum) {
			this.likeNum = likeNum;
		}

		public int getLivePopularity() {
			return livePopularity;
		}

		public void setLivePopularity(int livePopularity) {
			this.livePopularity = livePopularity;
		}

		public String getHeads() {
			return heads;
		}

		public String getTitle() {
			return title;
		}

		public String getLivePull() {
			return livePull;
		}
	}
}
