/*
 * Wraps one int status, which reads 0 when the body lacks it.
 */
package com.lorvabex.bean;

public class LivePermissionResultBean {
	private BodyBean body;

	public BodyBean getBody() {
		return body;
	}

	public static class BodyBean {
		private int status;

		public int getStatus() {
			return status;
		}
	}
}
