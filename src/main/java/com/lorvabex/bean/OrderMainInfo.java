/*
 * Full detail view of one order, with every field a string: identity and shop data, status and
 * payment flags, a verification code and its URL, a money breakdown, red package data, table data,
 * limited-buy title and picture, notify-up item settings, comment status and refund data. Each
 * accessor pair reads or writes one field directly. No value is derived or checked against
 * another, so totals and discounts match only if whoever sets them makes them match.
 */
package com.lorvabex.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the set of fields changes the derived one and
 * breaks reading earlier serialized bytes.
 */
public class OrderMainInfo implements Serializable{
	/**
	 * Ids are strings here but ints in OrderInfo, so compare them with equals, not ==, and parse
	 * them before any numeric use.
	 */
	private String id;
	private String shopId;
	private String payStatus;
	private String status;
	private String isUseVerifCode;
	/**
	 * The code and the flag saying whether it is used are set independently, and nothing here
	 * keeps them consistent.
	 */
	private String verifCode;
	private String isPayStatus;
	private String shopName;
	private String pattern;
	/**
	 * Money values are strings, so this class never rounds or loses precision. Converting one to
	 * the int fields of OrderInfo fails on decimals, since Integer.parseInt("12.50") throws
	 * NumberFormatException.
	 */
	private String preferentialMoney;
	private String preferentialMoneyBefore;
	private String preferentialMoneyAfter;
	private String roomMoney;
	private String needPayMoney;
	private String remark;
	private String redPackageTitle;
	/**
	 * Red package, order and item discounts are held as separate amounts; none of them is added up
	 * or subtracted from the total here.
	 */
	private String redPackageDiscountMoney;
	private String orderDiscountMoney;
	private String type;
	/**
	 * As a string, the value keeps leading zeros, so "007" stays "007" where an int would give 7.
	 */
	private String takeMealNumber;
	private String tableId;
	private String userRedPackageId;
	private String verifCodeUrl;
	private String shopTel;
	private String orderDescription;
	private String orderNo;
	private String orderTotalMoney;
	private String itemDiscountMoney;
	/**
	 * viewType and tableType are free-form strings; the class holds no list of allowed values.
	 */
	private String viewType;
	private String tableName;
	private String tableType;
	private String limitBuyTitle;
	private String limitBuyPicUrl;
	/**
	 * The notify-up flag and type are stored separately, so a type can be present while the flag
	 * is unset.
	 */
	private String notifyUpItemFlag;
	private String notifyUpItemType;
	private String commentStatus;
	/**
	 * The refund flag, refund type and refund amount are independent fields. A refundMoney value
	 * does not itself mark the order as refunded.
	 */
	private String refundFlag;
	private String orderRefundType;
	private String refundMoney;

	/**
	 * The accessors appear in a different order from the fields; default serialization and bean
	 * introspection do not depend on method order.
	 */
	public String getRefundMoney() {
		return refundMoney;
	}

	public void setRefundMoney(String refundMoney) {
		this.refundMoney = refundMoney;
	}

	public String getOrderRefundType() {
		return orderRefundType;
	}

	public void setOrderRefundType(String orderRefundType) {
		this.orderRefundType = orderRefundType;
	}

	public String getRefundFlag() {
		return refundFlag;
	}

	public void setRefundFlag(String refundFlag) {
		this.refundFlag = refundFlag;
	}

	public String getCommentStatus() {
		return commentStatus;
	}

	public void setCommentStatus(String commentStatus) {
		this.commentStatus = commentStatus;
	}

	public String getNotifyUpItemType() {
		return notifyUpItemType;
	}

	public void setNotifyUpItemType(String notifyUpItemType) {
		this.notifyUpItemType = notifyUpItemType;
	}

	public String getNotifyUpItemFlag() {
		return notifyUpItemFlag;
	}

	public void setNotifyUpItemFlag(String notifyUpItemFlag) {
		this.notifyUpItemFlag = notifyUpItemFlag;
	}

	public String getLimitBuyPicUrl() {
		return limitBuyPicUrl;
	}

	public void setLimitBuyPicUrl(String limitBuyPicUrl) {
		this.limitBuyPicUrl = limitBuyPicUrl;
	}

	public String getLimitBuyTitle() {
		return limitBuyTitle;
	}

	public void setLimitBuyTitle(String limitBuyTitle) {
		this.limitBuyTitle = limitBuyTitle;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getTableType() {
		return tableType;
	}

	public void setTableType(String tableType) {
		this.tableType = tableType;
	}

	public String getItemDiscountMoney() {
		return itemDiscountMoney;
	}

	public void setItemDiscountMoney(String itemDiscountMoney) {
		this.itemDiscountMoney = itemDiscountMoney;
	}

	public String getViewType() {
		return viewType;
	}

	public void setViewType(String viewType) {
		this.viewType = viewType;
	}

	public String getVerifCodeUrl() {
		return verifCodeUrl;
	}

	public void setVerifCodeUrl(String verifCodeUrl) {
		this.verifCodeUrl = verifCodeUrl;
	}

	public String getShopTel() {
		return shopTel;
	}

	public void setShopTel(String shopTel) {
		this.shopTel = shopTel;
	}

	public String getOrderDescription() {
		return orderDescription;
	}

	public void setOrderDescription(String orderDescription) {
		this.orderDescription = orderDescription;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrderTotalMoney() {
		return orderTotalMoney;
	}

	public void setOrderTotalMoney(String orderTotalMoney) {
		this.orderTotalMoney = orderTotalMoney;
	}

	public String getPreferentialMoneyBefore() {
		return preferentialMoneyBefore;
	}

	public void setPreferentialMoneyBefore(String preferentialMoneyBefore) {
		this.preferentialMoneyBefore = preferentialMoneyBefore;
	}

	public String getRoomMoney() {
		return roomMoney;
	}

	public void setRoomMoney(String roomMoney) {
		this.roomMoney = roomMoney;
	}

	public String getNeedPayMoney() {
		return needPayMoney;
	}

	public void setNeedPayMoney(String needPayMoney) {
		this.needPayMoney = needPayMoney;
	}

	public String getPreferentialMoney() {
		return preferentialMoney;
	}

	public void setPreferentialMoney(String preferentialMoney) {
		this.preferentialMoney = preferentialMoney;
	}

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRedPackageTitle() {
		return redPackageTitle;
	}

	public void setRedPackageTitle(String redPackageTitle) {
		this.redPackageTitle = redPackageTitle;
	}

	public String getRedPackageDiscountMoney() {
		return redPackageDiscountMoney;
	}

	public void setRedPackageDiscountMoney(String redPackageDiscountMoney) {
		this.redPackageDiscountMoney = redPackageDiscountMoney;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIsPayStatus() {
		return isPayStatus;
	}

	public void setIsPayStatus(String isPayStatus) {
		this.isPayStatus = isPayStatus;
	}

	public String getTakeMealNumber() {
		return takeMealNumber;
	}

	public void setTakeMealNumber(String takeMealNumber) {
		this.takeMealNumber = takeMealNumber;
	}

	public String getPreferentialMoneyAfter() {
		return preferentialMoneyAfter;
	}

	public void setPreferentialMoneyAfter(String preferentialMoneyAfter) {
		this.preferentialMoneyAfter = preferentialMoneyAfter;
	}

	public String getOrderDiscountMoney() {
		return orderDiscountMoney;
	}

	public void setOrderDiscountMoney(String orderDiscountMoney) {
		this.orderDiscountMoney = orderDiscountMoney;
	}

	public String getTableId() {
		return tableId;
	}

	public void setTableId(String tableId) {
		this.tableId = tableId;
	}

	public String getUserRedPackageId() {
		return userRedPackageId;
	}

	public void setUserRedPackageId(String userRedPackageId) {
		this.userRedPackageId = userRedPackageId;
	}

	public String getIsUseVerifCode() {
		return isUseVerifCode;
	}

	public void setIsUseVerifCode(String isUseVerifCode) {
		this.isUseVerifCode = isUseVerifCode;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getVerifCode() {
		return verifCode;
	}

	public void setVerifCode(String verifCode) {
		this.verifCode = verifCode;
	}
}
