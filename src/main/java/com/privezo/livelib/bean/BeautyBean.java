package com.privezo.livelib.bean;

/**
 * One beauty style of the list: its icon and name.
 */
public class BeautyBean {
	private int beautyIcon;
	private String beautyName;

	public BeautyBean(int beautyIcon, String beautyName) {
		this.beautyIcon = beautyIcon;
		this.beautyName = beautyName;
	}

	public int getBeautyIcon() {
		return beautyIcon;
	}

	public String getBeautyName() {
		return beautyName;
	}
}
