/*
 * Read-only record of a comment the user wrote, with shop, time, tag, text, rating and two ids.
 */
package com.lorvabex.bean;

public class MyCommentnfo {
	private String shop_name;
	private String comment_time;
	private String userTag;
	private String comment;
	/**
	 * user_rating is an int here, unlike the String rating in CommentBarrageInfo, and reads 0 when
	 * absent.
	 */
	private int user_rating;
	private String comment_id;
	private String id;

	public String getShop_name() {
		return shop_name;
	}

	public String getComment_time() {
		return comment_time;
	}

	public String getUserTag() {
		return userTag;
	}

	public String getComment() {
		return comment;
	}

	public int getUser_rating() {
		return user_rating;
	}

	public String getComment_id() {
		return comment_id;
	}

	public String getId() {
		return id;
	}
}
