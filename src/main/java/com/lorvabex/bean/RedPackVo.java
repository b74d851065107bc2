/*
 * Read-only record whose eight fields are all strings. Field and getter names keep their
 * underscores, as in shop_name and getShop_name, and each value is null when absent.
 */
package com.lorvabex.bean;

public class RedPackVo {
	private String shop_name;
	private String title;
	private String create_date;
	private String logo;
	private String shop_id;
	private String id;
	private String status;
	private String red_id;

	public String getShop_name() {
		return shop_name;
	}

	public String getTitle() {
		return title;
	}

	public String getCreate_date() {
		return create_date;
	}

	public String getLogo() {
		return logo;
	}

	public String getShop_id() {
		return shop_id;
	}

	public String getId() {
		return id;
	}

	public String getStatus() {
		return status;
	}

	public String getRed_id() {
		return red_id;
	}
}
