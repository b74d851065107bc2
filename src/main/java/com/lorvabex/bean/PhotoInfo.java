/*
 * Mutable Serializable holder of an image path, a title and a video path. Every field has a
 * setter, so callers can build an instance by hand.
 */
package com.lorvabex.bean;

import java.io.Serializable;

public class PhotoInfo implements Serializable {
	private String imgPath;
	private String title;
	private String videoPath;

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}
}
