/*
 * Holds a reason string and a status string, both settable through setters.
 */
package com.lorvabex.bean;

public class SelectReasonsVo {
	private String reason;
	private String status;

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
