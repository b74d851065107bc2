/*
 * Describes a room or table: id, capacity, name, pictures, videos, a BigDecimal use money, and the
 * shop table name and id. Only isChecked and select have setters, so those two hold the selection
 * state that callers change.
 */
package com.lorvabex.bean;

import java.math.BigDecimal;

public class RoomInfo {
	private String id;
	private String maxPerson;
	private String name;
	private String pic;
	/**
	 * An exact BigDecimal amount that is null when absent, so guard against null before
	 * arithmetic.
	 */
	private BigDecimal useMoney;
	private String viedo;
	private String isChecked;
	/**
	 * A primitive int, so a room that was never selected or set reads 0.
	 */
	private int select;
	private String tablePic;
	private String videoUrl;
	private String shopTableName;
	private String shopTableId;

	public String getId() {
		return id;
	}

	public String getMaxPerson() {
		return maxPerson;
	}

	public String getName() {
		return name;
	}

	public String getPic() {
		return pic;
	}

	public BigDecimal getUseMoney() {
		return useMoney;
	}

	public String getViedo() {
		return viedo;
	}

	public String getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(String isChecked) {
		this.isChecked = isChecked;
	}

	public int getSelect() {
		return select;
	}

	public void setSelect(int select) {
		this.select = select;
	}

	public String getTablePic() {
		return tablePic;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public String getShopTableName() {
		return shopTableName;
	}

	public String getShopTableId() {
		return shopTableId;
	}
}
