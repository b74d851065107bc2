/*
 * Mutable Serializable recommendation with a title, an icon and original_price text. Every field
 * has a getter and a setter. The price stays a string, so callers parse it before arithmetic.
 */
package com.lorvabex.bean;

import java.io.Serializable;

public class ShopRecommendInfo implements Serializable {
	private String title;
	private String icon;
	private String original_price;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getOriginal_price() {
		return original_price;
	}

	public void setOriginal_price(String original_price) {
		this.original_price = original_price;
	}
}
