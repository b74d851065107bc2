/*
 * Holds a list of added order items as ShopChildVO entries, readable through a getter only.
 */
package com.lorvabex.bean;

import java.util.List;

public class AddMealVo {
	private List<ShopChildVO> orderAddItemList;

	public List<ShopChildVO> getOrderAddItemList() {
		return orderAddItemList;
	}
}
