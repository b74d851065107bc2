package com.lorvabex.bsh.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

/**
 * One section of the mall home list: a category name and its goods.
 */
public class ShopHomeListBean implements MultiItemEntity {
	private String typeName;
	private List<ShopHomeItemBean> itemBeans;

	/**
	 * ShopHomeListAdapter draws type 1 as a horizontal strip and type 2 as a two-column grid;
	 * the sections the home page builds are the grid.
	 */
	@Override
	public int getItemType() {
		return 2;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public List<ShopHomeItemBean> getItemBeans() {
		return itemBeans;
	}

	public void setItemBeans(List<ShopHomeItemBean> itemBeans) {
		this.itemBeans = itemBeans;
	}
}
