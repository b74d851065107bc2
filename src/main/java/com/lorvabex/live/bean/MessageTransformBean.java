/*
 * Write-only envelope holding a sender id, a group id, a GiftBody payload and a MessageType. It
 * has setters but no getters.
 */
package com.lorvabex.live.bean;

public class MessageTransformBean {
	private String userId;
	private String groupId;
	private GiftBody message;
	private MessageType type;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setMessage(GiftBody message) {
		this.message = message;
	}

	public void setType(MessageType type) {
		this.type = type;
	}
}
