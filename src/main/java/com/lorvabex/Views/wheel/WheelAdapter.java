/*
 * Contract for string items by index, their count and a maximum length.
 */
package com.lorvabex.Views.wheel;

public interface WheelAdapter {
	int getMaximumLength();

	public String getItem(int index);

	public int getItemsCount();
}
