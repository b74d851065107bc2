/*
 * Read-only ranking row of a user name, a counter kept as a string, and a head picture.
 */
package com.lorvabex.bean;

public class RankVo {
	private String userName;
	private String userCounter;
	private String userHeadPic;

	public String getUserName() {
		return userName;
	}

	public String getUserCounter() {
		return userCounter;
	}

	public String getUserHeadPic() {
		return userHeadPic;
	}
}
