/*
 * Holds an invite code and an SMS text, with no setters.
 */
package com.lorvabex.bean;

public class InviteInfo {
	private String inviteCode;
	private String smsContent;

	public String getInviteCode() {
		return inviteCode;
	}

	public String getSmsContent() {
		return smsContent;
	}
}
