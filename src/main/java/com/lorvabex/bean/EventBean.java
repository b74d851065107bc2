package com.lorvabex.bean;

/**
 * Message posted on FoodBus (EventBus), e.g. 10001 after a login.
 */
public class EventBean {
	private int code;

	private String msg;

	public EventBean(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public int getCode() {
		return code;
	}
}
