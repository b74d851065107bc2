/*
 * User record with an extra ifSecret string. headImg and nickname have setters but no getters, so
 * this class can write them and never read them back.
 */
package com.lorvabex.live.bean;

public class LiveMicingMuteBean {
	private String headImg;
	private String nickname;
	private String userId;
	private String ifSecret;

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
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

	public String getIfSecret() {
		return ifSecret;
	}

	public void setIfSecret(String ifSecret) {
		this.ifSecret = ifSecret;
	}
}
