package com.lorvabex.vip.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Child row (type 2) of CardDrinksUseAdapter: one use of the card.
 */
public class CardDrinksUseItemBean implements MultiItemEntity {
	private String createTime;

	@Override
	public int getItemType() {
		return 2;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
