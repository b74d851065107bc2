/*
 * Mutable holder for one message text string, the same shape as NoticeBody and TextBody.
 */
package com.lorvabex.live.bean;

public class SysBody {
	private String msgText;

	public String getMsgText() {
		return msgText;
	}

	public void setMsgText(String msgText) {
		this.msgText = msgText;
	}
}
