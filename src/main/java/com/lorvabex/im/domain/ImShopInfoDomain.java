/*
 * Carries a single IM username, readable through its getter.
 */
package com.lorvabex.im.domain;

public class ImShopInfoDomain {
	private String imUsername;

	public String getImUsername() {
		return imUsername;
	}
}
