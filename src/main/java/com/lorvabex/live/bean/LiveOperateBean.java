/*
 * Pairs an operation type string with a user id. Both can be set and read, and neither is
 * validated.
 */
package com.lorvabex.live.bean;

public class LiveOperateBean {
	private String operateType;
	private String userId;

	public String getOperateType() {
		return operateType;
	}

	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
