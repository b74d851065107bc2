/*
 * A city name and city id pair exposed only through getters.
 */
package com.lorvabex.bean;

public class CitySortModel {
	private String city;
	private String cityId;

	public String getCity() {
		return city;
	}

	public String getCityId() {
		return cityId;
	}
}
