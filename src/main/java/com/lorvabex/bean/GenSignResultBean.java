/*
 * Wraps one userSig String inside a body that stays null until filled.
 */
package com.lorvabex.bean;

public class GenSignResultBean {
	private BodyBean body;

	public BodyBean getBody() {
		return body;
	}

	public static class BodyBean {
		private String userSig;

		public String getUserSig() {
			return userSig;
		}
	}
}
