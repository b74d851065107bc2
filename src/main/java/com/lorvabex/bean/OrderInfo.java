/*
 * Summary of one order: a numeric id and shop id, the order number, pattern, type, several status
 * strings and a set of money amounts held as int. Each accessor pair reads or writes one field
 * directly. No amount is computed from the others here, so needPayMoney is not derived from
 * roomMoney or the preferential values.
 */
package com.lorvabex.bean;

import java.io.Serializable;

public class OrderInfo implements Serializable{
	/**
	 * The int ids start at 0 when never set.
	 */
	private int id;
	private String isUseVerifCode;
	private int shopId;
	private String orderNo;
	private String pattern;
	private String status;
	private String payStatus;
	/**
	 * Money is held as int, so only whole units fit, the range ends at 2147483647, and a missing
	 * value reads as 0. OrderMainInfo holds fields of the same names as strings, so copying
	 * between them needs parsing.
	 */
	private int preferentialMoney;
	private int needPayMoney;
	private int roomMoney;
	private int preferentialMoneyAfter;
	private int preferentialMoneyBefore;
	/**
	 * isPayStatus and payStatus are separate fields; nothing here keeps them in step.
	 */
	private String isPayStatus;
	private String type;
	public String getIsUseVerifCode() {
		return isUseVerifCode;
	}
	public void setIsUseVerifCode(String isUseVerifCode) {
		this.isUseVerifCode = isUseVerifCode;
	}
	public int getNeedPayMoney() {
		return needPayMoney;
	}
	public void setNeedPayMoney(int needPayMoney) {
		this.needPayMoney = needPayMoney;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getIsPayStatus() {
		return isPayStatus;
	}
	public void setIsPayStatus(String isPayStatus) {
		this.isPayStatus = isPayStatus;
	}
	public int getPreferentialMoneyBefore() {
		return preferentialMoneyBefore;
	}
	public void setPreferentialMoneyBefore(int preferentialMoneyBefore) {
		this.preferentialMoneyBefore = preferentialMoneyBefore;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public int getPreferentialMoney() {
		return preferentialMoney;
	}
	public void setPreferentialMoney(int preferentialMoney) {
		this.preferentialMoney = preferentialMoney;
	}
	public int getRoomMoney() {
		return roomMoney;
	}
	public void setRoomMoney(int roomMoney) {
		this.roomMoney = roomMoney;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public String getPattern() {
		return pattern;
	}
	public void setPattern(String pattern) {
		this.pattern = pattern;
	}
	public String getPayStatus() {
		return payStatus;
	}
	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}
	public int getShopId() {
		return shopId;
	}
	public void setShopId(int shopId) {
		this.shopId = shopId;
	}
	public int getPreferentialMoneyAfter() {
		return preferentialMoneyAfter;
	}
	public void setPreferentialMoneyAfter(int preferentialMoneyAfter) {
		this.preferentialMoneyAfter = preferentialMoneyAfter;
	}
}
