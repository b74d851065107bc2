/*
 * Read-only share content of title, text, image path and URL, each null when absent.
 */
package com.lorvabex.bean;

public class ShareInfo {
	private String title;
	private String text;
	private String imagePath;
	private String url;

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public String getImagePath() {
		return imagePath;
	}

	public String getUrl() {
		return url;
	}
}
