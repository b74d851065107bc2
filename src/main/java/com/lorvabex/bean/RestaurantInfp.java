package com.lorvabex.bean;

public class RestaurantInfp {
	private String shopName;
	private String shopCode;
	private String logo;

	public String getShopName() {
		return shopName;
	}

	public String getShopCode() {
		return shopCode;
	}

	public String getLogo() {
		return logo;
	}
}
