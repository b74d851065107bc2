/*
 * Describes one card with its shop: card and user-card ids, shop id, logo and name, card name, QR
 * code and card pictures, an int card type, address, group id, end time and refusal fields. The
 * shop fields, pictures, user-card id and card type have setters. Card id, card name, address,
 * group id, end time and both refuse fields are read-only.
 */
package com.lorvabex.bean;

public class VipChildBean {
	private String cardId;
	/**
	 * isRefuse and allowRefuses are separate strings. Nothing here derives one from the other.
	 */
	private String isRefuse;
	private String userCardId;
	private String shopId;
	private String logo;
	private String shopName;
	private String cardName;
	private String qrCodePicUrl;
	private String cardPicUrl;
	/**
	 * The only int field, so it reads 0 when unset, and 0 cannot be told apart from a missing
	 * type.
	 */
	private int cardType;
	private String address;
	private String groupId;
	private String endTime;
	private String allowRefuses;

	public String getCardId() {
		return cardId;
	}

	public String getIsRefuse() {
		return isRefuse;
	}

	public String getUserCardId() {
		return userCardId;
	}

	public void setUserCardId(String userCardId) {
		this.userCardId = userCardId;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getCardName() {
		return cardName;
	}

	public String getQrCodePicUrl() {
		return qrCodePicUrl;
	}

	public void setQrCodePicUrl(String qrCodePicUrl) {
		this.qrCodePicUrl = qrCodePicUrl;
	}

	public String getCardPicUrl() {
		return cardPicUrl;
	}

	public void setCardPicUrl(String cardPicUrl) {
		this.cardPicUrl = cardPicUrl;
	}

	public int getCardType() {
		return cardType;
	}

	public void setCardType(int cardType) {
		this.cardType = cardType;
	}

	public String getAddress() {
		return address;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getAllowRefuses() {
		return allowRefuses;
	}
}
