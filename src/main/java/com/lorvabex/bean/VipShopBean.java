/*
 * Read-only shop record of logo, name, address and numeric id; without setters or a constructor,
 * unfilled fields stay null or 0.
 */
package com.lorvabex.bean;

public class VipShopBean {
	private String logo;
	private String shopName;
	private String address;
	private int id;

	public String getLogo() {
		return logo;
	}

	public String getShopName() {
		return shopName;
	}

	public String getAddress() {
		return address;
	}

	public int getId() {
		return id;
	}
}
