/*
 * Describes one item with icon, title, prices, unit, quantity, spice level, stock and id. Unlike
 * KeyPointHotPostItemInfo, every field can be set, so callers can build or edit instances.
 */
package com.lorvabex.bean;

import java.io.Serializable;

/**
 * Serializable, so it can go through java.io object serialization, also as an element of a
 * serializable list. Its String fields serialize without extra work.
 */
public class KeyPointPackageItemInfo implements Serializable {
	private String icon;
	private String title;
	private String originalPrice;
	private String unit;
	/**
	 * quantity and stock are Strings, so any count arithmetic must parse them and handle null.
	 */
	private String quantity;
	private String pepperLevel;
	private String stock;
	private String price;
	private String itemId;
	/**
	 * picUrl is a field of its own, separate from icon, and each is set independently.
	 */
	private String picUrl;
	private String num;

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getPepperLevel() {
		return pepperLevel;
	}

	public void setPepperLevel(String pepperLevel) {
		this.pepperLevel = pepperLevel;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setNum(String num) {
		this.num = num;
	}
}
