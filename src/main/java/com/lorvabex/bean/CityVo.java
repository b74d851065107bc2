/*
 * A city-level summary whose name, code, amounts and counts are all strings, so any arithmetic on
 * them needs parsing first. current and withdraw have setters and can be replaced after loading;
 * the rest are read-only.
 */
package com.lorvabex.bean;

public class CityVo {
	private String name;
	private String code;
	private String current;
	private String withdraw;
	private String total;
	private String currentMonth;
	private String yesterday;
	/**
	 * tyNum, thNum and tfNum are read-only strings like shopNum.
	 */
	private String tyNum;
	private String thNum;
	private String tfNum;
	private String shopNum;

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	public String getCurrent() {
		return current;
	}

	public void setCurrent(String current) {
		this.current = current;
	}

	public String getWithdraw() {
		return withdraw;
	}

	public void setWithdraw(String withdraw) {
		this.withdraw = withdraw;
	}

	public String getTotal() {
		return total;
	}

	public String getCurrentMonth() {
		return currentMonth;
	}

	public String getYesterday() {
		return yesterday;
	}

	public String getTyNum() {
		return tyNum;
	}

	public String getThNum() {
		return thNum;
	}

	public String getTfNum() {
		return tfNum;
	}

	public String getShopNum() {
		return shopNum;
	}
}
