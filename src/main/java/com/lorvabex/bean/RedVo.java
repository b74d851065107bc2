/*
 * Serializable value object that pairs a ShareInfo with shop identifiers, flag Strings and a
 * BigDecimal amount. The accessors store and return references as given.
 */
package com.lorvabex.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class RedVo implements Serializable{
	private ShareInfo shareInfo;
	private String shopName;
	private String shopId;
	private String readFlag;
	private String useCash;
	private String status;
	/**
	 * cash is the only numeric field and uses BigDecimal, which avoids binary floating-point
	 * rounding. useCash is a separate String, and this class does not keep the two in step.
	 */
	private BigDecimal cash;

	public ShareInfo getShareInfo() {
		return shareInfo;
	}

	public void setShareInfo(ShareInfo shareInfo) {
		this.shareInfo = shareInfo;
	}

	public String getReadFlag() {
		return readFlag;
	}

	public void setReadFlag(String readFlag) {
		this.readFlag = readFlag;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public BigDecimal getCash() {
		return cash;
	}

	public void setCash(BigDecimal cash) {
		this.cash = cash;
	}

	public String getUseCash() {
		return useCash;
	}

	public void setUseCash(String useCash) {
		this.useCash = useCash;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
}
