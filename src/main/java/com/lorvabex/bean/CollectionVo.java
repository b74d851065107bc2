/*
 * A read-only saved-shop entry with shop name, address, type, logo and shop id strings.
 */
package com.lorvabex.bean;

public class CollectionVo {
	private String shopName;
	private String address;
	private String type;
	private String logo;
	private String shopId;

	public String getShopName() {
		return shopName;
	}

	public String getAddress() {
		return address;
	}

	public String getType() {
		return type;
	}

	public String getLogo() {
		return logo;
	}

	public String getShopId() {
		return shopId;
	}
}
