/*
 * Mutable pair of a string id and a businessCirclName. TradingAreaInfo.BusinessCirclsBean holds
 * the same two fields read-only.
 */
package com.lorvabex.bean;

public class TAreaInfo {
	private String id;
	private String businessCirclName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBusinessCirclName() {
		return businessCirclName;
	}

	public void setBusinessCirclName(String businessCirclName) {
		this.businessCirclName = businessCirclName;
	}
}
