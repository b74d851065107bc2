/*
 * A card entry for a shop with shop and data names, distance, address, card content list and shop
 * id. All of these are read-only except open, which has a setter and can be changed after loading.
 */
package com.lorvabex.bean;

import java.util.List;

public class CardInfo {
	private String shopName;
	private String dataName;
	private double distance;
	private String address;
	private boolean open;
	private List<CardContentJsonBean> cardContentJson;
	private String shopId;

	public String getShopName() {
		return shopName;
	}

	public String getDataName() {
		return dataName;
	}

	public double getDistance() {
		return distance;
	}

	public String getAddress() {
		return address;
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public List<CardContentJsonBean> getCardContentJson() {
		return cardContentJson;
	}

	public String getShopId() {
		return shopId;
	}
}
