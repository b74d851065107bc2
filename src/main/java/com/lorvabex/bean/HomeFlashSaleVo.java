/*
 * Read-only view of one flash-sale item and its shop. It has no setters, so values come only from
 * reflective filling.
 */
package com.lorvabex.bean;

public class HomeFlashSaleVo {
	private String title;
	private String picUrl;
	private String price;
	private String oldPrice;
	private String amount;
	private String saleAmount;
	/**
	 * remainSecond is a String, so any countdown must parse it and handle null or non-numeric
	 * text.
	 */
	private String remainSecond;
	private String shopId;
	private String id;
	private String shopName;

	public String getTitle() {
		return title;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getPrice() {
		return price;
	}

	public String getOldPrice() {
		return oldPrice;
	}

	public String getAmount() {
		return amount;
	}

	public String getSaleAmount() {
		return saleAmount;
	}

	public String getRemainSecond() {
		return remainSecond;
	}

	public String getShopId() {
		return shopId;
	}

	public String getId() {
		return id;
	}

	public String getShopName() {
		return shopName;
	}
}
