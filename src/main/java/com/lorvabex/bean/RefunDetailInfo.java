/*
 * Read-only refund detail with returned money and coin, status, refund way and transaction time.
 * Every value is a String, so amounts need parsing before any arithmetic.
 */
package com.lorvabex.bean;

public class RefunDetailInfo {
	private String returnMoney;
	private String returnCoin;
	private String status;
	private String refundWay;
	private String transactionTime;

	public String getReturnMoney() {
		return returnMoney;
	}

	public String getReturnCoin() {
		return returnCoin;
	}

	public String getStatus() {
		return status;
	}

	public String getRefundWay() {
		return refundWay;
	}

	public String getTransactionTime() {
		return transactionTime;
	}
}
