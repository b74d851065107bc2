/*
 * Holds one comment with its author's picture, nickname, time, rating and tag. Every value is a
 * String, including the rating, so callers parse it themselves.
 */
package com.lorvabex.bean;

public class CommentBarrageInfo {
	private String comment;
	private String pic_url;
	private String nickname;
	private String comment_time;
	private String user_rating;
	private String userTag;
	private String isLong;
	private String isFullText;

	public String getComment() {
		return comment;
	}

	public String getPic_url() {
		return pic_url;
	}

	public String getNickname() {
		return nickname;
	}

	public String getComment_time() {
		return comment_time;
	}

	public String getUser_rating() {
		return user_rating;
	}

	public String getUserTag() {
		return userTag;
	}

	public String getIsLong() {
		return isLong;
	}

	/**
	 * isLong and isFullText are the only fields with setters, so they are the only values a caller
	 * can change afterwards.
	 */
	public void setIsLong(String isLong) {
		this.isLong = isLong;
	}

	public String getIsFullText() {
		return isFullText;
	}

	public void setIsFullText(String isFullText) {
		this.isFullText = isFullText;
	}
}
