/*
 * Read-only order line with picture, name, number and price. Number and price are Strings that
 * need parsing.
 */
package com.lorvabex.bean;

public class OrderList {
	private String itemPic;
	private String itemName;
	private String itemNum;
	private String itemPrice;

	public String getItemPic() {
		return itemPic;
	}

	public String getItemName() {
		return itemName;
	}

	public String getItemNum() {
		return itemNum;
	}

	public String getItemPrice() {
		return itemPrice;
	}
}
