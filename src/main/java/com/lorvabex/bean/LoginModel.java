/*
 * Read-only result of a login with session, ids, user name, phone fields, a picture and a
 * nickname. There are no setters.
 */
package com.lorvabex.bean;

public class LoginModel {
	private String session;
	private String id;
	private String userName;
	/**
	 * isHavePhoneFlag is a String, not a boolean, so callers compare its text and must handle
	 * null.
	 */
	private String isHavePhoneFlag;
	private String registerId;
	/**
	 * phoneNumber and phone are separate fields, and nothing here keeps them equal.
	 */
	private String phoneNumber;
	private String userTokenId;
	private String phone;
	private String wechatPic;
	private String nickName;

	public String getSession() {
		return session;
	}

	public String getId() {
		return id;
	}

	public String getUserName() {
		return userName;
	}

	public String getIsHavePhoneFlag() {
		return isHavePhoneFlag;
	}

	public String getRegisterId() {
		return registerId;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getUserTokenId() {
		return userTokenId;
	}

	public String getPhone() {
		return phone;
	}

	public String getWechatPic() {
		return wechatPic;
	}

	public String getNickName() {
		return nickName;
	}
}
