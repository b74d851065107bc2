/*
 * A response wrapper whose body holds an integer status and limitNum, both read-only.
 */
package com.lorvabex.bean;

public class CardBuyPermissionResultBean {
	private BodyBean body;

	public BodyBean getBody() {
		return body;
	}

	public static class BodyBean {
		private int status;
		private int limitNum;

		public int getStatus() {
			return status;
		}

		public int getLimitNum() {
			return limitNum;
		}
	}
}
