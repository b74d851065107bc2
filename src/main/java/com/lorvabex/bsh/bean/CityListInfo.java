/*
 * Read-only holder of a string code and a list of DataBean entries, each pairing a city name with
 * its cityId, both strings.
 */
package com.lorvabex.bsh.bean;

import java.util.List;

public class CityListInfo {
	private String code;
	private List<DataBean> data;

	public String getCode() {
		return code;
	}

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		private String city;
		private String cityId;

		public String getCity() {
			return city;
		}

		public String getCityId() {
			return cityId;
		}
	}
}
