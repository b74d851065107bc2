/*
 * Describes an item built from assembled groups: type, like status and count, description, title,
 * original price, icon, and a list of AssembleGroupBean. Each group holds its id, name, optional
 * type and optionalNum, plus ItemsBean entries with detail id, title, item count, unit and item
 * id. Only likeStatus and likeNum have setters, so they are the only values callers can change
 * after binding.
 */
package com.lorvabex.bean;

import java.util.List;

public class SpecifcatonInfo {
	private String assembleType;
	private String likeStatus;
	/**
	 * A primitive int kept beside the String likeStatus. No method here links the two, so callers
	 * must keep them in step.
	 */
	private int likeNum;
	private String detailDesc;
	private String title;
	private String originalPrice;
	private String icon;
	private List<AssembleGroupBean> assembleGroup;

	public String getAssembleType() {
		return assembleType;
	}

	public String getLikeStatus() {
		return likeStatus;
	}

	public void setLikeStatus(String likeStatus) {
		this.likeStatus = likeStatus;
	}

	public int getLikeNum() {
		return likeNum;
	}

	public void setLikeNum(int likeNum) {
		this.likeNum = likeNum;
	}

	public String getDetailDesc() {
		return detailDesc;
	}

	public String getTitle() {
		return title;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public String getIcon() {
		return icon;
	}

	public List<AssembleGroupBean> getAssembleGroup() {
		return assembleGroup;
	}

	public static class AssembleGroupBean {
		/**
		 * Null, not empty, when a group carries no items, so guard against null before iterating.
		 */
		private List<AssembleGroupBean.ItemsBean> items;
		private String optionalType;
		private String groupId;
		private String groupName;
		/**
		 * A primitive int, so an unset group reports 0. This class never checks it against the
		 * size of items.
		 */
		private int optionalNum;

		public List<AssembleGroupBean.ItemsBean> getItems() {
			return items;
		}

		public String getOptionalType() {
			return optionalType;
		}

		public String getGroupId() {
			return groupId;
		}

		public String getGroupName() {
			return groupName;
		}

		public int getOptionalNum() {
			return optionalNum;
		}

		public static class ItemsBean {
			private String detailId;
			private String title;
			/**
			 * The count is kept as text, so it must be parsed before it is compared with
			 * optionalNum.
			 */
			private String itemNum;
			private String unit;
			private String itemId;

			public String getDetailId() {
				return detailId;
			}

			public String getTitle() {
				return title;
			}

			public String getItemNum() {
				return itemNum;
			}

			public String getUnit() {
				return unit;
			}

			public String getItemId() {
				return itemId;
			}
		}
	}
}
