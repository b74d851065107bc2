/*
 * Wraps a body of four money and quantity values, all Strings. body stays null when absent, so
 * callers must check getBody() before reading from it.
 */
package com.lorvabex.bean;

public class CzkPayBean {
	private BodyBean body;

	public BodyBean getBody() {
		return body;
	}

	public static class BodyBean {
		private String czkTotalMoney;
		private String rechargeMoney;
		private String presentMoney;
		private String surplusQuantity;

		public String getCzkTotalMoney() {
			return czkTotalMoney;
		}

		public String getRechargeMoney() {
			return rechargeMoney;
		}

		public String getPresentMoney() {
			return presentMoney;
		}

		public String getSurplusQuantity() {
			return surplusQuantity;
		}
	}
}
