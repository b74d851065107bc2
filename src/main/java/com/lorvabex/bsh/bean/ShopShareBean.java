/*
 * Read-only icon, link, name and description strings; with no setters or constructor, unfilled
 * fields stay null.
 */
package com.lorvabex.bsh.bean;

public class ShopShareBean {
	private String icon;
	private String link;
	private String name;
	private String desc;

	public String getIcon() {
		return icon;
	}

	public String getLink() {
		return link;
	}

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}
}
