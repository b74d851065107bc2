/*
 * Holds a single read-only title string.
 */
package com.lorvabex.bean;

public class ShopRedpackageInfo {
	private String title;

	public String getTitle() {
		return title;
	}
}
