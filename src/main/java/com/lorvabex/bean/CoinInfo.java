/*
 * A read-only record of one coin change: description, remark, creation time, change type and
 * amount, all kept as strings.
 */
package com.lorvabex.bean;

public class CoinInfo {
	private String changeDesc;
	private String remark;
	private String createTime;
	private String changeType;
	private String changeAmount;

	public String getChangeDesc() {
		return changeDesc;
	}

	public String getRemark() {
		return remark;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getChangeType() {
		return changeType;
	}

	public String getChangeAmount() {
		return changeAmount;
	}
}
