/*
 * Describes one selectable label within a group, with spec, price and hours ids, a label id and
 * name, and a price and original price. Every field has a getter and setter.
 */
package com.lorvabex.bean;

import java.io.Serializable;

/**
 * Serializable, and every field is a String, so the whole object can be written with java.io
 * serialization.
 */
public class LabelsBeanX implements Serializable {
	private String specId;
	private String priceId;
	private String groupId;
	private String groupName;
	/**
	 * price and originalPrice are both Strings, so a discount shown from them must parse both:
	 * "15" and "12.5" give a difference of 2.5.
	 */
	private String price;
	private String originalPrice;
	private String labelName;
	private String labelId;
	private String hoursId;

	public String getSpecId() {
		return specId;
	}

	public void setSpecId(String specId) {
		this.specId = specId;
	}

	public String getPriceId() {
		return priceId;
	}

	public void setPriceId(String priceId) {
		this.priceId = priceId;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public String getLabelName() {
		return labelName;
	}

	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}

	public String getLabelId() {
		return labelId;
	}

	public void setLabelId(String labelId) {
		this.labelId = labelId;
	}

	public String getHoursId() {
		return hoursId;
	}

	public void setHoursId(String hoursId) {
		this.hoursId = hoursId;
	}
}
