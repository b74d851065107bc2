/*
 * Read-only list of past sessions, each with a logo, title, creation time, a length already
 * formatted as text, and a view count.
 */
package com.lorvabex.live.bean;

import java.util.List;

public class LiveOrVideoHistoryBean {
	private List<QvsLiveListBean> qvsLiveList;

	public List<QvsLiveListBean> getQvsLiveList() {
		return qvsLiveList;
	}

	public static class QvsLiveListBean {
		private String logo;
		private String title;
		private String createTime;
		private String timeLengthStr;
		/**
		 * An int, so it reads 0 when never filled, while the String fields read null.
		 */
		private int viewNumber;

		public String getLogo() {
			return logo;
		}

		public String getTitle() {
			return title;
		}

		public String getCreateTime() {
			return createTime;
		}

		public String getTimeLengthStr() {
			return timeLengthStr;
		}

		public int getViewNumber() {
			return viewNumber;
		}
	}
}
