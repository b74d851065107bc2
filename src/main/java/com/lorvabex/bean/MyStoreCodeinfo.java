/*
 * Read-only code entry of a shop with shop id, label, code, title, id and body type, all Strings.
 */
package com.lorvabex.bean;

public class MyStoreCodeinfo {
	private String shopId;
	private String codeLabel;
	private String code;
	private String title;
	private String id;
	private String bodyType;

	public String getShopId() {
		return shopId;
	}

	public String getCodeLabel() {
		return codeLabel;
	}

	public String getCode() {
		return code;
	}

	public String getTitle() {
		return title;
	}

	public String getId() {
		return id;
	}

	public String getBodyType() {
		return bodyType;
	}
}
