/*
 * Serializable read-only record of a title, cash text, a primitive long id that reads 0 when
 * unset, and a shop id.
 */
package com.lorvabex.bean;

import java.io.Serializable;

public class RedOrderVo implements Serializable {
	private String title;
	private String cash;
	private long id;
	private String shopId;

	public String getTitle() {
		return title;
	}

	public String getCash() {
		return cash;
	}

	public long getId() {
		return id;
	}

	public String getShopId() {
		return shopId;
	}
}
