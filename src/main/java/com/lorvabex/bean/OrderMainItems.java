/*
 * Read-only line of an order's items with icon, id, title, quantity, prices, refund flag, stock
 * and unit.
 */
package com.lorvabex.bean;

public class OrderMainItems {
	private String itemIcon;
	private String itemId;
	private String itemTitle;
	private String quantity;
	private String originalPrice;
	/**
	 * originalPrice, unitPrice and itemPrice are separate Strings. Nothing here derives one from
	 * another; for example, itemPrice is not computed from quantity times unitPrice.
	 */
	private String unitPrice;
	private String itemPrice;
	private String refundFlag;
	private String stock;
	private String unit;

	public String getItemIcon() {
		return itemIcon;
	}

	public String getItemId() {
		return itemId;
	}

	public String getItemTitle() {
		return itemTitle;
	}

	public String getQuantity() {
		return quantity;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public String getUnitPrice() {
		return unitPrice;
	}

	public String getItemPrice() {
		return itemPrice;
	}

	public String getRefundFlag() {
		return refundFlag;
	}

	public String getStock() {
		return stock;
	}

	public String getUnit() {
		return unit;
	}
}
