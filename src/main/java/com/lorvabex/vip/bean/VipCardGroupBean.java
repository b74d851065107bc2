/*
 * One class serves as both header and card row of an expandable list. Type 0 rows are level-0
 * headers whose children are other VipCardGroupBean objects, and any other type is a level-1 card
 * row carrying display text and a card entry.
 */
package com.lorvabex.vip.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Row of VipCardGroupAdapter: type 0 is a group header over its cards, types 1 to 5 are cards.
 */
public class VipCardGroupBean extends AbstractExpandableItem<VipCardGroupBean> implements MultiItemEntity {
	private String title;
	private int type;
	private String back;
	private String logo;
	private String shop;
	private String location;
	private String balance;
	/**
	 * Holds a whole card entry next to the separate display strings; nothing here keeps the two in
	 * step.
	 */
	private MyCardListBean.BodyBean.MyOseZoneListBean vipChildBean;
	private String count;

	/**
	 * The item type is whatever setType stored, so an instance never given a type defaults to 0
	 * and is treated as a header.
	 */
	@Override
	public int getItemType() {
		return type;
	}

	@Override
	public int getLevel() {
		return type == 0 ? 0 : 1;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getBack() {
		return back;
	}

	public void setBack(String back) {
		this.back = back;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getShop() {
		return shop;
	}

	public void setShop(String shop) {
		this.shop = shop;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public MyCardListBean.BodyBean.MyOseZoneListBean getVipChildBean() {
		return vipChildBean;
	}

	public void setVipChildBean(MyCardListBean.BodyBean.MyOseZoneListBean vipChildBean) {
		this.vipChildBean = vipChildBean;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
