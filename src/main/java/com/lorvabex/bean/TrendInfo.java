/*
 * Read-only activity entry with qmsUserName, qmsUserPic, an order amount and a creation time, all
 * strings.
 */
package com.lorvabex.bean;

public class TrendInfo {
	private String qmsUserName;
	private String orderAmount;
	private String createTime;
	private String qmsUserPic;

	public String getQmsUserName() {
		return qmsUserName;
	}

	public String getOrderAmount() {
		return orderAmount;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getQmsUserPic() {
		return qmsUserPic;
	}
}
