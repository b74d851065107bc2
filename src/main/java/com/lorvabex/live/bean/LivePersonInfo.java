/*
 * Three read-only int counters, each 0 until filled.
 */
package com.lorvabex.live.bean;

public class LivePersonInfo {
	private int likeNum;
	private int fans;
	private int attention;

	public int getLikeNum() {
		return likeNum;
	}

	public int getFans() {
		return fans;
	}

	public int getAttention() {
		return attention;
	}
}
