/*
 * Read-only record of one income entry. All four values are Strings, so the amount needs parsing
 * before any arithmetic.
 */
package com.lorvabex.bean;

public class Income {
	private String time;// 收益时间
	private String amount;// 收益金额
	private String changeDesc;// 收益说明
	private String orderNo;// 订单号

	public String getTime() {
		return time;
	}

	public String getAmount() {
		return amount;
	}

	public String getChangeDesc() {
		return changeDesc;
	}

	public String getOrderNo() {
		return orderNo;
	}
}
