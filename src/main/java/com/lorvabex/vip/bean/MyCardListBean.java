/*
 * Response holder for the user's cards: a code, then groups, each with a name, a string cardType
 * and a list of card entries holding shop, image, money and id fields.
 */
package com.lorvabex.vip.bean;

import java.util.List;

public class MyCardListBean {
	private String code;
	private List<BodyBean> body;

	public String getCode() {
		return code;
	}

	public List<BodyBean> getBody() {
		return body;
	}

	public static class BodyBean {
		private String name;
		private List<BodyBean.MyOseZoneListBean> myOseZoneList;
		/**
		 * This group-level cardType is a String, while each entry's own cardType is an int; they
		 * are separate fields.
		 */
		private String cardType;

		public String getName() {
			return name;
		}

		public List<BodyBean.MyOseZoneListBean> getMyOseZoneList() {
			return myOseZoneList;
		}

		public String getCardType() {
			return cardType;
		}

		/**
		 * A single card entry; VipCardGroupBean keeps a reference to one of these as vipChildBean.
		 */
		public static class MyOseZoneListBean {
			private String cardPicUrl;
			private String logo;
			private String shopName;
			private String address;
			/**
			 * Money values stay as strings, so they can go straight to Utility.formatNum or
			 * StringUtils.getRound without a float conversion.
			 */
			private String czkTotalMoney;
			private String cardId;
			private String userCardId;
			private int cardType;
			private String shopId;
			private String qrCodePicUrl;
			private String cardName;
			private String groupId;
			private String shopTel;
			private String rechargeMoney;
			private String presentMoney;

			public String getCardPicUrl() {
				return cardPicUrl;
			}

			public String getLogo() {
				return logo;
			}

			public String getShopName() {
				return shopName;
			}

			public String getAddress() {
				return address;
			}

			public String getCzkTotalMoney() {
				return czkTotalMoney;
			}

			public String getCardId() {
				return cardId;
			}

			public String getUserCardId() {
				return userCardId;
			}

			public int getCardType() {
				return cardType;
			}

			public String getShopId() {
				return shopId;
			}

			public String getQrCodePicUrl() {
				return qrCodePicUrl;
			}

			public String getCardName() {
				return cardName;
			}

			public String getGroupId() {
				return groupId;
			}

			public String getShopTel() {
				return shopTel;
			}

			public String getRechargeMoney() {
				return rechargeMoney;
			}

			public String getPresentMoney() {
				return presentMoney;
			}
		}
	}
}
