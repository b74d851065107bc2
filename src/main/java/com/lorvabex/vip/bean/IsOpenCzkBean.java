/*
 * Response holder whose body carries an int switch, ifOpenRechargeCard, plus shop id, shop name
 * and protocol text.
 */
package com.lorvabex.vip.bean;

public class IsOpenCzkBean {
	private BodyBean body;

	public BodyBean getBody() {
		return body;
	}

	public static class BodyBean {
		private int ifOpenRechargeCard;
		private String shopId;
		private String protocol;
		private String shopName;

		public int getIfOpenRechargeCard() {
			return ifOpenRechargeCard;
		}

		public String getShopId() {
			return shopId;
		}

		public String getProtocol() {
			return protocol;
		}

		public String getShopName() {
			return shopName;
		}
	}
}
