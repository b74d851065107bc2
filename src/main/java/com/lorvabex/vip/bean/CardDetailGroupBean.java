package com.lorvabex.vip.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Group row (type 1) of CardDetailAdapter: a card and how many were bought, over its CardDetailItemBean rows.
 */
public class CardDetailGroupBean extends AbstractExpandableItem<CardDetailItemBean> implements MultiItemEntity {
	private String name;
	private String num;

	@Override
	public int getItemType() {
		return 1;
	}

	@Override
	public int getLevel() {
		return 0;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}
}
