/*
 * Groups an order's header info, its room detail and its list of order lines into one serializable
 * object; the setters keep the passed references as they are, so the list stays shared with the
 * caller.
 */
package com.lorvabex.bean;

import java.io.Serializable;
import java.util.List;

public class OrderBean implements Serializable{
	private OrderInfo info;
	private RoomDetail roomDetail;
	private List<OrderList> orderLists;
	public OrderInfo getInfo() {
		return info;
	}
	public void setInfo(OrderInfo info) {
		this.info = info;
	}
	public List<OrderList> getOrderLists() {
		return orderLists;
	}
	public void setOrderLists(List<OrderList> orderLists) {
		this.orderLists = orderLists;
	}
	public RoomDetail getRoomDetail() {
		return roomDetail;
	}
	public void setRoomDetail(RoomDetail roomDetail) {
		this.roomDetail = roomDetail;
	}
}
