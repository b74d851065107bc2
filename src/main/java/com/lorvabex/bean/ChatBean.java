/*
 * Carries the sender's nick, user id and avatar together with a Message. The adapter library reads
 * getItemType to choose the row layout.
 */
package com.lorvabex.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorvabex.live.bean.Message;
import com.lorvabex.live.bean.MessageType;

/**
 * One line of the live chat list; its row type is the type of its message.
 */
public class ChatBean implements MultiItemEntity {
	private String nick;
	/**
	 * Has a setter but no getter in this class.
	 */
	private String userId;
	private String avator;
	private Message message;

	@Override
	public int getItemType() {
		// A null message or null message type falls back to the text row type, so a partly filled
		// bean still maps to a layout instead of throwing.
		if (message == null || message.getType() == null) {
			return MessageType.TYPE_TEXT.getType();
		}
		return message.getType().getType();
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAvator() {
		return avator;
	}

	public void setAvator(String avator) {
		this.avator = avator;
	}

	public Message getMessage() {
		return message;
	}

	public void setMessage(Message message) {
		this.message = message;
	}
}
