/*
 * Holds a city, a district and coordinates. With no setters, the doubles read 0.0 unless filled
 * reflectively.
 */
package com.lorvabex.bean;

public class MyLocation {
	private String city;
	private double latitude;
	private double longitude;
	private String district;

	public String getCity() {
		return city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getDistrict() {
		return district;
	}
}
