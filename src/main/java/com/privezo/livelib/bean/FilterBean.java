package com.privezo.livelib.bean;

/**
 * One filter of the list: its name, its icon and the drawable of its lookup image.
 */
public class FilterBean {
	private String name;
	private int icon;
	private int filter;

	public FilterBean(String name, int icon, int filter) {
		this.name = name;
		this.icon = icon;
		this.filter = filter;
	}

	public String getName() {
		return name;
	}

	public int getIcon() {
		return icon;
	}

	public int getFilter() {
		return filter;
	}
}
