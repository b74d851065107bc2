/*
 * Read-only pair of a shop id and a shop name.
 */
package com.lorvabex.bean;

public class SearchRank {
	private String shopId;
	private String shopName;

	public String getShopId() {
		return shopId;
	}

	public String getShopName() {
		return shopName;
	}
}
