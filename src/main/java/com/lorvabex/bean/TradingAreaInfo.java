/*
 * Area with a name and a code, both settable, plus a read-only list of BusinessCirclsBean entries,
 * each an id and businessCirclName pair.
 */
package com.lorvabex.bean;

import java.util.List;

public class TradingAreaInfo {
	private String name;
	private String code;
	/**
	 * Null, not empty, when no entries were filled, so check for null before iterating.
	 */
	private List<BusinessCirclsBean> businessCircls;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<BusinessCirclsBean> getBusinessCircls() {
		return businessCircls;
	}

	public static class BusinessCirclsBean {
		private String id;
		private String businessCirclName;

		public String getId() {
			return id;
		}

		public String getBusinessCirclName() {
			return businessCirclName;
		}
	}
}
