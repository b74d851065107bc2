/*
 * Mutable user record with image, nickname and id. It has the same fields and accessors as
 * LiveLinkingMicBean but is a separate type.
 */
package com.lorvabex.live.bean;

public class LiveQueneBody {
	private String headImg;
	private String nickname;
	private String userId;

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
