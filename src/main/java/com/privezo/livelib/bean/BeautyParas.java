/*
 * Holds the beauty style and three intensity levels in one mutable object. Only the style and the
 * smoothing level can change after construction; whitening and ruddiness keep their constructed
 * values.
 */
package com.privezo.livelib.bean;

/**
 * Beauty settings handed to the pusher: style and the levels of smoothing, whitening and ruddiness.
 */
public class BeautyParas {
	private int beautyStyle;
	private int beautyLevel;
	private int whiteLevel;
	private int ruddyLevel;

	/**
	 * Arguments run style, smoothing, whitening, ruddiness, the same order as the getters.
	 */
	public BeautyParas(int beautyStyle, int beautyLevel, int whiteLevel, int ruddyLevel) {
		this.beautyStyle = beautyStyle;
		this.beautyLevel = beautyLevel;
		this.whiteLevel = whiteLevel;
		this.ruddyLevel = ruddyLevel;
	}

	public void setBeautyStyle(int beautyStyle) {
		this.beautyStyle = beautyStyle;
	}

	public void setBeautyLevel(int beautyLevel) {
		this.beautyLevel = beautyLevel;
	}

	public int getBeautyStyle() {
		return beautyStyle;
	}

	public int getBeautyLevel() {
		return beautyLevel;
	}

	public int getWhiteLevel() {
		return whiteLevel;
	}

	public int getRuddyLevel() {
		return ruddyLevel;
	}
}
