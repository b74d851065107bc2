/*
 * Serializable container of a CommentTAGInfo list and a CommentBarrageInfo list, both stored and
 * returned by reference.
 */
package com.lorvabex.bean;

import java.io.Serializable;
import java.util.List;

public class ShopComment implements Serializable {
	private List<CommentTAGInfo> commentShopSsummaryList;//tag
	/**
	 * The setter can assign ShopCommentList without "this" because its parameter, shopCommentList,
	 * differs in case and does not shadow the field.
	 */
	private List<CommentBarrageInfo> ShopCommentList;

	public List<CommentTAGInfo> getCommentShopSsummaryList() {
		return commentShopSsummaryList;
	}

	public void setCommentShopSsummaryList(List<CommentTAGInfo> commentShopSsummaryList) {
		this.commentShopSsummaryList = commentShopSsummaryList;
	}

	public List<CommentBarrageInfo> getShopCommentList() {
		return ShopCommentList;
	}

	public void setShopCommentList(List<CommentBarrageInfo> shopCommentList) {
		ShopCommentList = shopCommentList;
	}
}
