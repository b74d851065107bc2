/*
 * Wraps a single id String in a body that is null until filled.
 */
package com.lorvabex.bean;

public class HotFoodDropBean {
	private BodyBean body;

	public BodyBean getBody() {
		return body;
	}

	public static class BodyBean {
		private String id;

		public String getId() {
			return id;
		}
	}
}
