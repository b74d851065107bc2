/*
 * Holds one order's display data as a plain bean. Most values are kept as strings, including the
 * prices, the time and flags such as isScan. Implementing Serializable lets the whole object be
 * passed as one value.
 */
package com.lorvabex.im.domain;

import java.io.Serializable;

public class OrderDomain implements Serializable {
	private String shopName;
	private String orderNo;
	private String orderStatus;
	private String orderTime;
	/**
	 * Prices are strings, so any arithmetic on them needs parsing first.
	 */
	private String orderOriginPrice;
	private String orderPrice;
	private String shopIcon;
	private String isScan;
	private String id;
	/**
	 * Unlike the string flags, isTakeOut is an int, and it is 0 if it is never set.
	 */
	private int isTakeOut;
	private String type;
	/**
	 * Plain state changed through setSelected; it is false until set.
	 */
	private boolean selected;

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getOrderOriginPrice() {
		return orderOriginPrice;
	}

	public void setOrderOriginPrice(String orderOriginPrice) {
		this.orderOriginPrice = orderOriginPrice;
	}

	public String getOrderPrice() {
		return orderPrice;
	}

	public void setOrderPrice(String orderPrice) {
		this.orderPrice = orderPrice;
	}

	public String getShopIcon() {
		return shopIcon;
	}

	public void setShopIcon(String shopIcon) {
		this.shopIcon = shopIcon;
	}

	public String getIsScan() {
		return isScan;
	}

	public void setIsScan(String isScan) {
		this.isScan = isScan;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getIsTakeOut() {
		return isTakeOut;
	}

	public void setIsTakeOut(int isTakeOut) {
		this.isTakeOut = isTakeOut;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean getSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
