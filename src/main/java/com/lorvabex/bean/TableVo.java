/*
 * Mutable menu-line record with title, icon, item id and unit; BigDecimal original price, quantity
 * and price; and stock and pepper level as strings. Every field except pepperLevel has a setter.
 */
package com.lorvabex.bean;

import java.math.BigDecimal;

public class TableVo {
	private String title;
	private BigDecimal originalPrice;
	private String icon;
	/**
	 * BigDecimal keeps fractional quantities exact. Compare with compareTo, because equals treats
	 * 1 and 1.0 as different.
	 */
	private BigDecimal quantity;
	private String pepperLevel;
	private String itemId;
	private BigDecimal price;
	/**
	 * Text here, while ShopChildVO keeps stock as an int, so copying between the two needs
	 * parsing.
	 */
	private String stock;
	private String unit;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public BigDecimal getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(BigDecimal originalPrice) {
		this.originalPrice = originalPrice;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public BigDecimal getQuantity() {
		return quantity;
	}

	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}

	public String getPepperLevel() {
		return pepperLevel;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
}
