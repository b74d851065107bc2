/*
 * Carries one read-only int status, which is 0 when unset.
 */
package com.lorvabex.live.bean;

public class OperateMicResultBean {
	private int status;

	public int getStatus() {
		return status;
	}
}
