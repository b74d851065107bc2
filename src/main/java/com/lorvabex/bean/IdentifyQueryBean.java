/*
 * Holds a list of identity name and code pairs.
 */
package com.lorvabex.bean;

import java.io.Serializable;
import java.util.List;

public class IdentifyQueryBean {
	private List<BodyBean> body;

	public List<BodyBean> getBody() {
		return body;
	}

	/**
	 * Only this nested entry is Serializable, so single entries can be serialized but the outer
	 * wrapper cannot.
	 */
	public static class BodyBean implements Serializable {
		private String identityName;
		private String identityCode;

		public String getIdentityName() {
			return identityName;
		}

		public String getIdentityCode() {
			return identityCode;
		}
	}
}
