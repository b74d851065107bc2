/*
 * Serializable, read-only record of a facePicUrl, a video URL and a video name.
 */
package com.lorvabex.bean;

import java.io.Serializable;

public class VideoBean implements Serializable {
	private String facePicUrl;
	private String videoUrl;
	private String videoName;

	public String getFacePicUrl() {
		return facePicUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public String getVideoName() {
		return videoName;
	}
}
