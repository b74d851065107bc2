/*
 * Holds a product's flavor groups and one specification group. flavorList is a list of
 * FlavorListBean, each with a group name, a group id and LabelsBeanX choices that carry spec,
 * price and label ids, price texts and an hours id. specification is a SpecificationBean whose
 * LabelsBean choices have the same fields. FlavorListBean and LabelsBeanX are fully settable,
 * while SpecificationBean and LabelsBean are read-only.
 */
package com.lorvabex.bean;

import java.util.List;

public class SpecificationInfo {
	private List<FlavorListBean> flavorList;
	/**
	 * A public field with no accessor, so callers read and assign it directly. It is null until
	 * filled.
	 */
	public SpecificationBean specification;

	public List<FlavorListBean> getFlavorList() {
		return flavorList;
	}

	public static class FlavorListBean {
		private String groupName;
		/**
		 * The element type is the nested FlavorListBean.LabelsBeanX. ShopChildVO names an
		 * unqualified LabelsBeanX without imports, which Java resolves to a different type in this
		 * package, so lists of the two types cannot be assigned to each other.
		 */
		private List<FlavorListBean.LabelsBeanX> labels;
		private String groupId;

		public String getGroupName() {
			return groupName;
		}

		public void setGroupName(String groupName) {
			this.groupName = groupName;
		}

		public List<FlavorListBean.LabelsBeanX> getLabels() {
			return labels;
		}

		public void setLabels(List<FlavorListBean.LabelsBeanX> labels) {
			this.labels = labels;
		}

		public String getGroupId() {
			return groupId;
		}

		public void setGroupId(String groupId) {
			this.groupId = groupId;
		}

		public static class LabelsBeanX {
			private String specId;
			private String priceId;
			/**
			 * The prices are kept as text, so parse them before arithmetic and expect null when
			 * absent.
			 */
			private String price;
			private String originalPrice;
			private String labelName;
			private String labelId;
			private String hoursId;

			public String getSpecId() {
				return specId;
			}

			public void setSpecId(String specId) {
				this.specId = specId;
			}

			public String getPriceId() {
				return priceId;
			}

			public void setPriceId(String priceId) {
				this.priceId = priceId;
			}

			public String getPrice() {
				return price;
			}

			public void setPrice(String price) {
				this.price = price;
			}

			public String getOriginalPrice() {
				return originalPrice;
			}

			public void setOriginalPrice(String originalPrice) {
				this.originalPrice = originalPrice;
			}

			public String getLabelName() {
				return labelName;
			}

			public void setLabelName(String labelName) {
				this.labelName = labelName;
			}

			public String getLabelId() {
				return labelId;
			}

			public void setLabelId(String labelId) {
				this.labelId = labelId;
			}

			public void setHoursId(String hoursId) {
				this.hoursId = hoursId;
			}
		}
	}

	public static class SpecificationBean {
		/**
		 * Has the same label fields as LabelsBeanX but is a separate type, so values must be
		 * copied field by field between the two.
		 */
		private List<SpecificationBean.LabelsBean> labels;
		private String groupId;
		private String groupName;

		public List<SpecificationBean.LabelsBean> getLabels() {
			return labels;
		}

		public String getGroupId() {
			return groupId;
		}

		public String getGroupName() {
			return groupName;
		}

		public static class LabelsBean {
			private String labelId;
			private String labelName;
			private String hoursId;
			private String originalPrice;
			private String price;
			private String specId;
			private String priceId;

			public String getLabelId() {
				return labelId;
			}

			public String getLabelName() {
				return labelName;
			}

			public String getHoursId() {
				return hoursId;
			}

			public String getOriginalPrice() {
				return originalPrice;
			}

			public String getPrice() {
				return price;
			}

			public String getSpecId() {
				return specId;
			}

			public String getPriceId() {
				return priceId;
			}
		}
	}
}
