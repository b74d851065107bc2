/*
 * Read-only point-of-interest record with name, address, a numeric distance, and location,
 * latitude and longitude kept as strings. No method here sets a field.
 */
package com.lorvabex.bean;

public class POIBean {
	private String name;
	private String address;
	/**
	 * A primitive double, so it reads 0.0 when never filled, where the string fields read null.
	 */
	private double distance;
	private String location;
	private String latitude;
	private String longitude;

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public double getDistance() {
		return distance;
	}

	public String getLocation() {
		return location;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}
}
