/*
 * Read-only reservation entry with an int status, string id, shop name, time, person and icon. It
 * also holds a list of ShopTablesBean entries, each pairing a table name with a BigDecimal use
 * money.
 */
package com.lorvabex.bean;

import java.math.BigDecimal;
import java.util.List;

public class ReserveListVo {
	private int status;
	private String reserveId;
	private String shopName;
	private String reserveTime;
	private String reservePerson;
	private String shopIcon;
	/**
	 * Null, not empty, when never filled, so check for null before iterating.
	 */
	private List<ShopTablesBean> shopTables;

	public int getStatus() {
		return status;
	}

	public String getReserveId() {
		return reserveId;
	}

	public String getShopName() {
		return shopName;
	}

	public String getReserveTime() {
		return reserveTime;
	}

	public String getReservePerson() {
		return reservePerson;
	}

	public String getShopIcon() {
		return shopIcon;
	}

	public List<ShopTablesBean> getShopTables() {
		return shopTables;
	}

	public static class ShopTablesBean {
		private String name;
		/**
		 * BigDecimal keeps the amount exact. Compare amounts with compareTo, because equals also
		 * checks scale and treats 1.0 and 1.00 as different.
		 */
		private BigDecimal useMoney;

		public String getName() {
			return name;
		}

		public BigDecimal getUseMoney() {
			return useMoney;
		}
	}
}
