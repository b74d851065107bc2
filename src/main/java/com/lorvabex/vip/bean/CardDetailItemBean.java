/*
 * Child row data for one card purchase, with an id, a price, a creation time and an isRefuse flag,
 * reported as item type 2.
 */
package com.lorvabex.vip.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Child row (type 2) of CardDetailAdapter: one purchase of the card.
 */
public class CardDetailItemBean implements MultiItemEntity {
	private String id;
	private double price;
	private String createTime;
	private int isRefuse;

	/**
	 * Must stay different from CardDetailGroupBean's type 1 so a multi-type list can tell purchase
	 * rows from the card header.
	 */
	@Override
	public int getItemType() {
		return 2;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getIsRefuse() {
		return isRefuse;
	}

	public void setIsRefuse(int isRefuse) {
		this.isRefuse = isRefuse;
	}
}
