/*
 * Wraps a body holding one int flag, ifShopLive, which reads 0 when unset.
 */
package com.lorvabex.live.bean;

public class StartLiveInfo {
	private BodyBean body;

	public BodyBean getBody() {
		return body;
	}

	public static class BodyBean {
		private int ifShopLive;

		public int getIfShopLive() {
			return ifShopLive;
		}
	}
}
