/*
 * Holds a list of video entries with type, length, like count, status and cover.
 */
package com.lorvabex.bean;

import java.util.List;

public class LiveListBean {
	private List<BodyBean> body;

	public List<BodyBean> getBody() {
		return body;
	}

	public static class BodyBean {
		/**
		 * The four numeric fields are primitive ints and read 0 when absent.
		 */
		private int videoType;
		private int timeLength;
		private int likeNum;
		private int status;
		private String cover;

		public int getVideoType() {
			return videoType;
		}

		public int getTimeLength() {
			return timeLength;
		}

		public int getLikeNum() {
			return likeNum;
		}

		public int getStatus() {
			return status;
		}

		public String getCover() {
			return cover;
		}
	}
}
