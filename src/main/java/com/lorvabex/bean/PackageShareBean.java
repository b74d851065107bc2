/*
 * The outer class has no members; its nested BodyBean holds one money string.
 */
package com.lorvabex.bean;

public class PackageShareBean {

	public static class BodyBean {
		private String redpackageMoney;

		public String getRedpackageMoney() {
			return redpackageMoney;
		}
	}
}
