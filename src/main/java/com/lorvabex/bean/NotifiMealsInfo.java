/*
 * Describes one item with title, category, icon and id.
 */
package com.lorvabex.bean;

public class NotifiMealsInfo {
	/**
	 * The only settable field, so a checked state can be changed locally. It is a String, not a
	 * boolean.
	 */
	private String cheecked;
	private String itemTitle;
	private String categoryTitle;
	private String itemIcon;
	private String id;

	public String getCheecked() {
		return cheecked;
	}

	public void setCheecked(String cheecked) {
		this.cheecked = cheecked;
	}

	public String getItemTitle() {
		return itemTitle;
	}

	public String getCategoryTitle() {
		return categoryTitle;
	}

	public String getItemIcon() {
		return itemIcon;
	}

	public String getId() {
		return id;
	}
}
