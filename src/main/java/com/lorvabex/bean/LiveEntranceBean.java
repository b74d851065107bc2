/*
 * Wraps one int liveStatus, which reads 0 if the body lacks it.
 */
package com.lorvabex.bean;

public class LiveEntranceBean {
	private BodyBean body;

	public BodyBean getBody() {
		return body;
	}

	public static class BodyBean {
		private int liveStatus;

		public int getLiveStatus() {
			return liveStatus;
		}
	}
}
