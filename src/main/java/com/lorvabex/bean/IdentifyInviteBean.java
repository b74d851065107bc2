/*
 * Wraps one person's head picture, identity code and name, name and phone in a body that is null
 * until filled.
 */
package com.lorvabex.bean;

public class IdentifyInviteBean {
	private BodyBean body;

	public BodyBean getBody() {
		return body;
	}

	public static class BodyBean {
		private String headPic;
		private String identity;
		private String identityName;
		private String name;
		private String phone;

		public String getHeadPic() {
			return headPic;
		}

		public String getIdentity() {
			return identity;
		}

		public String getIdentityName() {
			return identityName;
		}

		public String getName() {
			return name;
		}

		public String getPhone() {
			return phone;
		}
	}
}
