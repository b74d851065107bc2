/*
 * Read-only item with id, icon, title, prices, quantity, stock and unit, all Strings.
 */
package com.lorvabex.bean;

public class KeyPointHotPostItemInfo {
	private String itemId;
	private String icon;
	private String title;
	/**
	 * Prices, quantity and stock are text, so comparing them as Strings orders them lexically, not
	 * numerically: "10" sorts before "9".
	 */
	private String originalPrice;
	private String quantity;
	private String price;
	private String stock;
	private String unit;

	public String getItemId() {
		return itemId;
	}

	public String getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public String getQuantity() {
		return quantity;
	}

	public String getPrice() {
		return price;
	}

	public String getStock() {
		return stock;
	}

	public String getUnit() {
		return unit;
	}
}
