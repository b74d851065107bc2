/*
 * Holds summary amounts and a count, plus a list of Devote entries, each with a picture, name,
 * time and money String.
 */
package com.lorvabex.bean;

import java.util.List;

public class DevoteListInfo {
	private String devoteAmount;
	private String purseAmount;
	private String invitelCount;
	/**
	 * Stays null if never filled. The getter returns this same list instance, so changes made
	 * through it show here.
	 */
	private List<Devote> devoteList;

	public String getDevoteAmount() {
		return devoteAmount;
	}

	public String getPurseAmount() {
		return purseAmount;
	}

	public String getInvitelCount() {
		return invitelCount;
	}

	public List<Devote> getDevoteList() {
		return devoteList;
	}

	public static class Devote {
		private String pic;
		private String name;
		private String time;
		private String money;

		public String getPic() {
			return pic;
		}

		public String getName() {
			return name;
		}

		public String getTime() {
			return time;
		}

		public String getMoney() {
			return money;
		}
	}
}
