/*
 * Describes a group of items with an id, a name, an optional number and type, and its ItemsBean
 * entries. Every field has a getter and setter, so callers can build or edit instances as well as
 * have them filled reflectively.
 */
package com.lorvabex.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The outer and nested classes are both Serializable. Serializing a FixedItems writes its items
 * list, and a non-serializable element would throw NotSerializableException.
 */
public class FixedItems implements Serializable {
	private String groupId;
	private String groupName;
	/**
	 * optionalNum is a primitive int, so it reads 0 when unset, unlike the String fields, which
	 * read null.
	 */
	private int optionalNum;
	private String optionalType;
	private List<ItemsBean> items;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public int getOptionalNum() {
		return optionalNum;
	}

	public void setOptionalNum(int optionalNum) {
		this.optionalNum = optionalNum;
	}

	public String getOptionalType() {
		return optionalType;
	}

	public void setOptionalType(String optionalType) {
		this.optionalType = optionalType;
	}

	public List<ItemsBean> getItems() {
		return items;
	}

	public void setItems(List<ItemsBean> items) {
		this.items = items;
	}

	public static class ItemsBean implements Serializable {
		private String unit;
		private String detailId;
		private String itemId;
		/**
		 * itemNum is a String, not a number. Callers must parse it and handle null or non-numeric
		 * text.
		 */
		private String itemNum;
		private String title;

		public String getUnit() {
			return unit;
		}

		public void setUnit(String unit) {
			this.unit = unit;
		}

		public String getDetailId() {
			return detailId;
		}

		public void setDetailId(String detailId) {
			this.detailId = detailId;
		}

		public String getItemId() {
			return itemId;
		}

		public void setItemId(String itemId) {
			this.itemId = itemId;
		}

		public String getItemNum() {
			return itemNum;
		}

		public void setItemNum(String itemNum) {
			this.itemNum = itemNum;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}
}
