/*
 * A Serializable address record, so Android can put it into an Intent or Bundle as an extra. It
 * carries a location text and detail, latitude and longitude, the user's id, name, sex and phone,
 * a tag and a status. Each field has a getter and a setter except defaultAddress.
 */
package com.lorvabex.bean;

import java.io.Serializable;

public class AddressBean implements Serializable {
	private String addressLocation;
	private String addressDetail;
	/**
	 * Latitude and longitude are kept as strings, not numbers, so any distance math needs them
	 * parsed first.
	 */
	private String lat;
	private String lng;
	private int tag;
	private int userId;
	private String userName;
	private int userSex;
	private String userTel;
	/**
	 * The record id is a String while userId is an int.
	 */
	private String id;
	/**
	 * A string rather than a boolean; it has only a getter, and nothing in this class assigns it.
	 */
	private String defaultAddress;
	private int addressStatus;

	public String getAddressLocation() {
		return addressLocation;
	}

	public void setAddressLocation(String addressLocation) {
		this.addressLocation = addressLocation;
	}

	public String getAddressDetail() {
		return addressDetail;
	}

	public void setAddressDetail(String addressDetail) {
		this.addressDetail = addressDetail;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getUserSex() {
		return userSex;
	}

	public void setUserSex(int userSex) {
		this.userSex = userSex;
	}

	public String getUserTel() {
		return userTel;
	}

	public void setUserTel(String userTel) {
		this.userTel = userTel;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDefaultAddress() {
		return defaultAddress;
	}

	public int getAddressStatus() {
		return addressStatus;
	}

	public void setAddressStatus(int addressStatus) {
		this.addressStatus = addressStatus;
	}
}
