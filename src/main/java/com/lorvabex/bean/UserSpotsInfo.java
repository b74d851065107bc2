/*
 * Serializable holder of one like total, kept as a string rather than a number.
 */
package com.lorvabex.bean;

import java.io.Serializable;

public class UserSpotsInfo implements Serializable {
	/**
	 * 点赞总数
	 */
	private String likeSize;

	public String getLikeSize() {
		return likeSize;
	}

	public void setLikeSize(String likeSize) {
		this.likeSize = likeSize;
	}

}
