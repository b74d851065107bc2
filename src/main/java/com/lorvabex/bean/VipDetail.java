/*
 * Mutable holder of five text fields: shop name, amount, creation time, description and updating
 * user. Each getter returns exactly what its setter stored, with no checks, so nulls and any text
 * format pass through unchanged.
 */
package com.lorvabex.bean;

public class VipDetail {
	private String shopName;
	/**
	 * Kept as text rather than a number, so any sum or comparison needs the caller to parse it
	 * first.
	 */
	private String money;
	private String createTime;
	private String desc;
	private String updateUser;

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getUpdateUser() {
		return updateUser;
	}

	public void setUpdateUser(String updateUser) {
		this.updateUser = updateUser;
	}
}
