/*
 * Read-only store summary of shop id, name, logo and income, all strings, so income needs parsing
 * before arithmetic.
 */
package com.lorvabex.bean;

public class StoresBean {
	private String shopId;
	private String shopName;
	private String logo;// 店铺logo
	private String income;// 收益金额

	public String getShopId() {
		return shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public String getLogo() {
		return logo;
	}

	public String getIncome() {
		return income;
	}
}
