/*
 * Holds a list of followed users with nickname, head image, id and a focus flag.
 */
package com.lorvabex.bean;

import java.util.List;

public class MyFocusBean {
	private List<BodyBean> body;

	public List<BodyBean> getBody() {
		return body;
	}

	public static class BodyBean {
		private String fidNick;
		private String fidHeads;
		/**
		 * A primitive boolean that reads false when absent. It is the only settable field.
		 */
		private boolean focus;
		private String fid;

		public String getFidNick() {
			return fidNick;
		}

		public String getFidHeads() {
			return fidHeads;
		}

		public boolean isFocus() {
			return focus;
		}

		public void setFocus(boolean focus) {
			this.focus = focus;
		}

		public String getFid() {
			return fid;
		}
	}
}
