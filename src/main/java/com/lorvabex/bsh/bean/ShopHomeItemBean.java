/*
 * Mutable goods item of five strings with plain getters and setters. ShopHomeListBean gathers
 * these into one section's itemBeans list.
 */
package com.lorvabex.bsh.bean;

public class ShopHomeItemBean {
	private String id;
	private String bd;
	private String name;
	/**
	 * Stored as given; nothing here checks or formats the price text.
	 */
	private String price;
	private String pic;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBd() {
		return bd;
	}

	public void setBd(String bd) {
		this.bd = bd;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
