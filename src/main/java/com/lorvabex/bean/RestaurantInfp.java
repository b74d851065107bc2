/*
 * Read-only shop record with a name, code and logo as strings plus one boolean flag that defaults
 * to false.
 */
package com.lorvabex.bean;

public class RestaurantInfp {
	private String shopName;
	private String shopCode;
	private String logo;
	private boolean isHasComm;// true:已开通收益

	public String getShopName() {
		return shopName;
	}

	public String getShopCode() {
		return shopCode;
	}

	public String getLogo() {
		return logo;
	}

	public boolean isHasComm() {
		return isHasComm;
	}
}
