/*
 * Stores a history name with an int level, both settable. level reads 0 until set.
 */
package com.lorvabex.bean;

public class HistoryVo {
	private String historyName;
	private int level;

	public String getHistoryName() {
		return historyName;
	}

	public void setHistoryName(String historyName) {
		this.historyName = historyName;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
