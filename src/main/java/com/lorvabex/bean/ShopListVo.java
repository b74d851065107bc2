/*
 * Groups ShopChildVO items under one category id and title.
 */
package com.lorvabex.bean;

import java.util.List;

public class ShopListVo {
	private String categoryTitle;
	private List<ShopChildVO> items;

	private String categoryId;

	/**
	 * Needed because declaring the two-argument constructor removes Java's implicit no-argument
	 * one.
	 */
	public ShopListVo() {
	}

	/**
	 * Sets only the category fields, so items stays null and getItems returns null until something
	 * else fills it.
	 */
	public ShopListVo(String categoryId, String categoryTitle) {
		this.categoryId = categoryId;
		this.categoryTitle = categoryTitle;
	}

	public String getCategoryTitle() {
		return categoryTitle;
	}

	public List<ShopChildVO> getItems() {
		return items;
	}
}
