/*
 * Read-only shop entry with name, address, logo, rating and id.
 */
package com.lorvabex.bean;

public class HomeRedShopVo {
	private String shopName;
	private String address;
	private String logo;
	private String commentRating;
	private String id;

	public String getShopName() {
		return shopName;
	}

	public String getAddress() {
		return address;
	}

	public String getLogo() {
		return logo;
	}

	public String getCommentRating() {
		return commentRating;
	}

	/**
	 * commentRating is the only settable field, so a caller can replace the rating after the
	 * object is filled.
	 */
	public void setCommentRating(String commentRating) {
		this.commentRating = commentRating;
	}

	public String getId() {
		return id;
	}
}
