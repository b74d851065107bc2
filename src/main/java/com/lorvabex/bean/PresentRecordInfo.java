/*
 * Serializable bean with three String fields, each read and written through a getter and setter
 * that pass the value straight through, so an unset field reads back as null.
 */
package com.lorvabex.bean;

import java.io.Serializable;

public class PresentRecordInfo implements Serializable {

	private String theYearMonth;
	private String amount;
	private String cashTime;

	public String getTheYearMonth() {
		return this.theYearMonth;
	}

	public void setTheYearMonth(String theYearMonth) {
		this.theYearMonth = theYearMonth;
	}

	public String getAmount() {
		return this.amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getCashTime() {
		return this.cashTime;
	}

	public void setCashTime(String cashTime) {
		this.cashTime = cashTime;
	}
}
