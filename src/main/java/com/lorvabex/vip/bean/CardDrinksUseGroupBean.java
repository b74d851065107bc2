/*
 * Top-level expandable row holding a name and a count as text, with CardDrinksUseItemBean
 * children.
 */
package com.lorvabex.vip.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Group row (type 1) of CardDrinksUseAdapter: one shop, over its CardDrinksUseItemBean rows.
 */
public class CardDrinksUseGroupBean extends AbstractExpandableItem<CardDrinksUseItemBean> implements MultiItemEntity {
	private String num;
	private String name;

	@Override
	public int getItemType() {
		return 1;
	}

	/**
	 * Level 0 marks this as the outermost row, the one that expands into its children.
	 */
	@Override
	public int getLevel() {
		return 0;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
