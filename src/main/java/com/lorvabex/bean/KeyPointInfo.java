/*
 * Wraps a list of KeyPointPackageItemInfo that is null until filled.
 */
package com.lorvabex.bean;

import java.util.List;

public class KeyPointInfo {
	private List<KeyPointPackageItemInfo> items;

	public List<KeyPointPackageItemInfo> getItems() {
		return items;
	}
}
