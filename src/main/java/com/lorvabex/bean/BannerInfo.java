/*
 * One banner with a picture URL, title, target type and target, exposed only through getters.
 */
package com.lorvabex.bean;

public class BannerInfo {
	private String picUrl;
	private String title;
	private String targetType;
	private String target;

	public String getPicUrl() {
		return picUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getTargetType() {
		return targetType;
	}

	public String getTarget() {
		return target;
	}
}
