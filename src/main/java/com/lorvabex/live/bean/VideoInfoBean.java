/*
 * Two int values. isFocusOn can be changed through its setter, while the view count can only be
 * read.
 */
package com.lorvabex.live.bean;

public class VideoInfoBean {
	private int isFocusOn;
	private int videoViewCount;

	public int getIsFocusOn() {
		return isFocusOn;
	}

	public void setIsFocusOn(int isFocusOn) {
		this.isFocusOn = isFocusOn;
	}

	public int getVideoViewCount() {
		return videoViewCount;
	}
}
