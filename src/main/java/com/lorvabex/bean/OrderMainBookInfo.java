/*
 * Booking details for one order: business start and end, a reserve flag, contact phone and name,
 * the order number, metenNumber, the order id, a total spent, an id and a reserve date, all as
 * strings. The field declarations are mixed in among the accessors. That is legal because a
 * field's scope is the whole class, and with no field initializers, declaration order has no
 * effect.
 */
package com.lorvabex.bean;

import java.io.Serializable;

public class OrderMainBookInfo implements Serializable{
	private String businessStart;
	private String businessEnd;
	private String reserveFlag;
	private String linkPhone;
	public String getBusinessStart() {
		return businessStart;
	}
	public void setBusinessStart(String businessStart) {
		this.businessStart = businessStart;
	}
	public String getBusinessEnd() {
		return businessEnd;
	}
	public void setBusinessEnd(String businessEnd) {
		this.businessEnd = businessEnd;
	}
	public String getReserveFlag() {
		return reserveFlag;
	}
	public void setReserveFlag(String reserveFlag) {
		this.reserveFlag = reserveFlag;
	}

	public String getLinkPhone() {
		return linkPhone;
	}
	public void setLinkPhone(String linkPhone) {
		this.linkPhone = linkPhone;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	/**
	 * Declared after the methods that use it; the compiler allows this for instance fields.
	 */
	private String orderNo;
	private String metenNumber;
	public String getMetenNumber() {
		return metenNumber;
	}
	public void setMetenNumber(String metenNumber) {
		this.metenNumber = metenNumber;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	/**
	 * orderId, id and orderNo are three separate fields, and no method here relates one to
	 * another.
	 */
	private String orderId;
	/**
	 * Kept as a string, so a value like "12.50" keeps its decimals but must be parsed before any
	 * arithmetic.
	 */
	private String totalUseMoney;
	public String getTotalUseMoney() {
		return totalUseMoney;
	}
	public void setTotalUseMoney(String totalUseMoney) {
		this.totalUseMoney = totalUseMoney;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	private String id;
	private String reserveDate;
	private String linkMan;

	public String getReserveDate() {
		return reserveDate;
	}
	public void setReserveDate(String reserveDate) {
		this.reserveDate = reserveDate;
	}
	public String getLinkMan() {
		return linkMan;
	}
	public void setLinkMan(String linkMan) {
		this.linkMan = linkMan;
	}
}
