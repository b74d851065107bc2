/*
 * Immutable pair of a name and a count, set once in the constructor.
 */
package com.lorvabex.vip.bean;

public class CardCountBean {
	private String name;
	private int count;

	public CardCountBean(String name, int count) {
		this.name = name;
		this.count = count;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}
}
