/*
 * Holds rows of friend entries with head picture, name, phone, identity and identity name.
 */
package com.lorvabex.bean;

import java.util.List;

public class IdentifyFriendBean {
	/**
	 * Named rows rather than body, yet the nested type is still called BodyBean, so each row is a
	 * BodyBean.
	 */
	private List<BodyBean> rows;

	public List<BodyBean> getRows() {
		return rows;
	}

	public static class BodyBean {
		private String friendHeadPic;
		private String friendName;
		private String friendPhone;
		private String friendIdentity;
		private String friendIdentityName;

		public String getFriendHeadPic() {
			return friendHeadPic;
		}

		public String getFriendName() {
			return friendName;
		}

		public String getFriendPhone() {
			return friendPhone;
		}

		public String getFriendIdentity() {
			return friendIdentity;
		}

		public String getFriendIdentityName() {
			return friendIdentityName;
		}
	}
}
