/*
 * Describes one line item of an order: quantity, id, name, original and present price, picture,
 * stock, unit, item and unit price, and refund count and flag, all kept as strings. The accessors
 * only store and return values, so any arithmetic on prices or quantities happens after the caller
 * parses them.
 */
package com.lorvabex.bean;

import java.io.Serializable;

public class OrderDetailResultBean implements Serializable{
	/**
	 * Numbers are held as text, so the caller must parse them; for example, Integer.parseInt("2")
	 * gives 2, but it throws on "" or null.
	 */
	private String meal_number;//商品数量
	private String meal_id;//商品ID
	private String meal_name;//商品名称
	/**
	 * Both prices start as "0", not null, so a newly built item already has a price that can be
	 * parsed. Calling the setter with null replaces that default.
	 */
	private String meal_original_price ="0";//商品原价
	private String meal_present_price ="0";//商品现价
	private String meal_pic;//商品图片
	private String meal_stock;
	private String meal_unit;
	private String meal_itemPrice;
	/**
	 * Also starts as "0", while the refund flag below starts as null, so the two fields do not
	 * share one default for "no refund".
	 */
	private String meal_refundNum = "0";
	private String meal_refundFlag;
	private String meal_unitPrice;
	
	public String getMeal_unitPrice() {
		return meal_unitPrice;
	}

	public void setMeal_unitPrice(String meal_unitPrice) {
		this.meal_unitPrice = meal_unitPrice;
	}

	public String getMeal_refundFlag() {
		return meal_refundFlag;
	}

	public void setMeal_refundFlag(String meal_refundFlag) {
		this.meal_refundFlag = meal_refundFlag;
	}

	public String getMeal_refundNum() {
		return meal_refundNum;
	}

	public void setMeal_refundNum(String meal_refundNum) {
		this.meal_refundNum = meal_refundNum;
	}

	public String getMeal_itemPrice() {
		return meal_itemPrice;
	}

	public void setMeal_itemPrice(String meal_itemPrice) {
		this.meal_itemPrice = meal_itemPrice;
	}

	public String getMeal_stock() {
		return meal_stock;
	}

	public void setMeal_stock(String meal_stock) {
		this.meal_stock = meal_stock;
	}

	public String getMeal_unit() {
		return meal_unit;
	}

	public void setMeal_unit(String meal_unit) {
		this.meal_unit = meal_unit;
	}

	public String getMeal_present_price() {
		return meal_present_price;
	}

	public void setMeal_present_price(String meal_present_price) {
		this.meal_present_price = meal_present_price;
	}

	public String getMeal_id() {
		return meal_id;
	}

	public void setMeal_id(String meal_id) {
		this.meal_id = meal_id;
	}

	public String getMeal_pic() {
		return meal_pic;
	}

	public void setMeal_pic(String meal_pic) {
		this.meal_pic = meal_pic;
	}

	public String getMeal_name() {
		return meal_name;
	}

	public void setMeal_name(String meal_name) {
		this.meal_name = meal_name;
	}

	public String getMeal_number() {
		return meal_number;
	}

	public void setMeal_number(String meal_number) {
		this.meal_number = meal_number;
	}

	public String getMeal_original_price() {
		return meal_original_price;
	}

	public void setMeal_original_price(String meal_original_price) {
		this.meal_original_price = meal_original_price;
	}
}
