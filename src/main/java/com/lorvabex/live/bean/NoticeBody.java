/*
 * Mutable holder for a single message text string.
 */
package com.lorvabex.live.bean;

public class NoticeBody {
	private String msgText;

	public String getMsgText() {
		return msgText;
	}

	public void setMsgText(String msgText) {
		this.msgText = msgText;
	}
}
