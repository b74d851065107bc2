/*
 * Read-only record of title, type, remaining amount, shop id and id. All are strings that stay
 * null when absent.
 */
package com.lorvabex.bean;

public class RedShopVo {
	private String title;
	private String type;
	private String remainAmount;
	private String shopId;
	private String id;

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getRemainAmount() {
		return remainAmount;
	}

	public String getShopId() {
		return shopId;
	}

	public String getId() {
		return id;
	}
}
