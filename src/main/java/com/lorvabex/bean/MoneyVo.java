/*
 * Read-only income entry per shop. money is a String and must be parsed before any sum.
 */
package com.lorvabex.bean;

public class MoneyVo {
	private String shopName;// 店铺名称
	private String money;// 收入金额
	private String time;// 收入时间
	private String desc;// 收入说明

	public String getShopName() {
		return shopName;
	}

	public String getMoney() {
		return money;
	}

	public String getTime() {
		return time;
	}

	public String getDesc() {
		return desc;
	}
}
