/*
 * Holds a top-level code plus a body with a user QR code, an identity code and name, and a user
 * name.
 */
package com.lorvabex.bean;

public class IdentifyBean {
	private String code;
	/**
	 * Null until filled, so check it before calling its getters.
	 */
	private BodyBean body;

	public String getCode() {
		return code;
	}

	public BodyBean getBody() {
		return body;
	}

	public static class BodyBean {
		private String userQrCode;
		private String identityCode;
		private String identityName;
		private String userName;

		public String getUserQrCode() {
			return userQrCode;
		}

		public String getIdentityCode() {
			return identityCode;
		}

		public String getIdentityName() {
			return identityName;
		}

		public String getUserName() {
			return userName;
		}
	}
}
