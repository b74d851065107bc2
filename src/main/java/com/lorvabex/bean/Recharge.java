/*
 * Read-only recharge option with quantity, price, cash-back description, limit status and id, all
 * stored as strings.
 */
package com.lorvabex.bean;

public class Recharge {
	private String quantity;
	private String price;
	/**
	 * The only numeric field, a primitive double, so it reads 0.0 rather than null when missing.
	 */
	private double cashBack;
	private String cashBackDesc;
	private String limitStatus;
	private String id;

	public String getQuantity() {
		return quantity;
	}

	public String getPrice() {
		return price;
	}

	public double getCashBack() {
		return cashBack;
	}

	public String getCashBackDesc() {
		return cashBackDesc;
	}

	public String getLimitStatus() {
		return limitStatus;
	}

	public String getId() {
		return id;
	}
}
