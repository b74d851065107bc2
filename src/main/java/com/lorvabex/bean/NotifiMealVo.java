/*
 * Holds a single id String that stays null until filled.
 */
package com.lorvabex.bean;

public class NotifiMealVo {
	private String id;

	public String getId() {
		return id;
	}
}
