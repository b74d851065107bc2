/*
 * Wraps a body with a flag, five per-kind card counts and a list of cards. Each card has a name, a
 * per-order use limit and a user card id.
 */
package com.lorvabex.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class MealCardListResultBean {
	private BodyBean body;

	public BodyBean getBody() {
		return body;
	}

	/**
	 * BodyBean and ListCardsBean are Serializable, so a body and its cards can be serialized
	 * together. The outer wrapper cannot.
	 */
	public static class BodyBean implements Serializable {
		private int isHasOse;
		private int zkNum;
		private int tckNum;
		private int lskNum;
		private int zckNum;
		private int czkNum;
		private List<BodyBean.ListCardsBean> listCards;

		public int getIsHasOse() {
			return isHasOse;
		}

		public int getZkNum() {
			return zkNum;
		}

		public int getTckNum() {
			return tckNum;
		}

		public int getLskNum() {
			return lskNum;
		}

		public int getZckNum() {
			return zckNum;
		}

		public int getCzkNum() {
			return czkNum;
		}

		public List<BodyBean.ListCardsBean> getListCards() {
			return listCards;
		}

		public static class ListCardsBean implements Serializable {
			private String cardName;
			/**
			 * A BigDecimal, so the limit keeps exact decimal digits. It is null when absent, and
			 * equals treats 5.0 and 5.00 as different while compareTo treats them as equal.
			 */
			private BigDecimal orderLimitUse;
			private String userCardId;

			public String getCardName() {
				return cardName;
			}

			public BigDecimal getOrderLimitUse() {
				return orderLimitUse;
			}

			public String getUserCardId() {
				return userCardId;
			}
		}
	}
}
