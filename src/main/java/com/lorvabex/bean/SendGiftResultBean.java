/*
 * Carries one read-only int status, which reads 0 when unset.
 */
package com.lorvabex.bean;

public class SendGiftResultBean {
	private int status;

	public int getStatus() {
		return status;
	}
}
