/*
 * Read-only order amount, pay time and payment, all kept as strings.
 */
package com.lorvabex.bean;

public class RecordVo {
	private String orderAmount;
	private String payTime;
	private String payment;

	public String getOrderAmount() {
		return orderAmount;
	}

	public String getPayTime() {
		return payTime;
	}

	public String getPayment() {
		return payment;
	}
}
