/*
 * Bundles everything needed to show one order: its booking info, its main info, its item list, its
 * table list, its share info and a list of NotifiMealVo entries. The setters store the references
 * they receive, so lists stay shared with the caller, and nested objects must be Serializable for
 * this class to serialize.
 */
package com.lorvabex.bean;

import java.io.Serializable;
import java.util.List;

public class OrderMainDetails implements Serializable{
	private OrderMainBookInfo bookInfo;
	private OrderMainInfo orderInfo;
	private List<OrderMainItems> itemList;
	private List<OrderMainTableList> tableList;
	private ShareInfo shareInfo;
	/**
	 * Each list stays null until its setter is called; the getters return null, not an empty list,
	 * so a caller that loops over one must check it first.
	 */
	private List<NotifiMealVo> itemOutletList;
	public List<NotifiMealVo> getItemOutletList() {
		return itemOutletList;
	}
	public void setItemOutletList(List<NotifiMealVo> itemOutletList) {
		this.itemOutletList = itemOutletList;
	}
	public ShareInfo getShareInfo() {
		return shareInfo;
	}
	public void setShareInfo(ShareInfo shareInfo) {
		this.shareInfo = shareInfo;
	}

	public List<OrderMainTableList> getTableList() {
		return tableList;
	}

	public void setTableList(List<OrderMainTableList> tableList) {
		this.tableList = tableList;
	}

	public OrderMainBookInfo getBookInfo() {
		return bookInfo;
	}
	public void setBookInfo(OrderMainBookInfo bookInfo) {
		this.bookInfo = bookInfo;
	}
	public OrderMainInfo getOrderInfo() {
		return orderInfo;
	}
	public void setOrderInfo(OrderMainInfo orderInfo) {
		this.orderInfo = orderInfo;
	}
	public List<OrderMainItems> getItemList() {
		return itemList;
	}
	public void setItemList(List<OrderMainItems> itemList) {
		this.itemList = itemList;
	}
}
