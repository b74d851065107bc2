/*
 * Serializable value object for one shop: identity, logo, address, and turnover and commission
 * figures, all as Strings, plus one boolean flag. The accessors pass values straight through with
 * no parsing, so the business and commission fields accept any text.
 */
package com.lorvabex.bean;

import java.io.Serializable;

public class RestaurantVo implements Serializable {
	private String shopId;// 商家ID
	private String shopName;// 商家名称
	private String logo;// logo
	private String totalBusi;// 累计营业额
	private String monthBusi;// 月营业额
	private String yestBusi;// 昨日营业额
	private String totalComm;// 累计佣金
	private String monthComm;// 月度佣金
	private String yestComm;// 昨日佣金
	private String shopCode;// 商家编码
	/**
	 * isHasComm is a primitive boolean, so it reads false until setHasComm is called.
	 */
	private boolean isHasComm;// true:查询 false:不查询
	private String address;// 地址
	/**
	 * tCode has two accessor pairs, gettCode/settCode and getTCode/setTCode, and both read and
	 * write this same field.
	 */
	private String tCode;// 台号

	public String gettCode() {
		return tCode;
	}

	public void settCode(String tCode) {
		this.tCode = tCode;
	}

	/**
	 * Because the getter uses the boolean "is" prefix and the setter is setHasComm, JavaBeans
	 * introspection reports this property as hasComm.
	 */
	public boolean isHasComm() {
		return isHasComm;
	}

	public void setHasComm(boolean isHasComm) {
		this.isHasComm = isHasComm;
	}

	public String getShopCode() {
		return shopCode;
	}

	public void setShopCode(String shopCode) {
		this.shopCode = shopCode;
	}

	public String getTotalBusi() {
		return totalBusi;
	}

	public void setTotalBusi(String totalBusi) {
		this.totalBusi = totalBusi;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Reads the same field as gettCode, so a write through either setter spelling is visible here.
	 */
	public String getTCode() {
		return tCode;
	}

	public void setTCode(String tCode) {
		this.tCode = tCode;
	}

	public String getMonthComm() {
		return monthComm;
	}

	public void setMonthComm(String monthComm) {
		this.monthComm = monthComm;
	}

	public String getYestBusi() {
		return yestBusi;
	}

	public void setYestBusi(String yestBusi) {
		this.yestBusi = yestBusi;
	}

	public String getMonthBusi() {
		return monthBusi;
	}

	public void setMonthBusi(String monthBusi) {
		this.monthBusi = monthBusi;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getYestComm() {
		return yestComm;
	}

	public void setYestComm(String yestComm) {
		this.yestComm = yestComm;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getTotalComm() {
		return totalComm;
	}

	public void setTotalComm(String totalComm) {
		this.totalComm = totalComm;
	}

}
