/*
 * Mutable holder for one gift: its type, id, image, name and count, each with a plain getter and
 * setter. MessageTransformBean carries one as its message.
 */
package com.lorvabex.live.bean;

public class GiftBody {
	private GiftType giftType;
	private String giftId;
	private String giftImage;
	private String giftName;
	/**
	 * Defaults to 0. The setter stores any int, negative values included, without checks.
	 */
	private int giftNumber;

	public GiftType getGiftType() {
		return giftType;
	}

	public void setGiftType(GiftType giftType) {
		this.giftType = giftType;
	}

	public String getGiftId() {
		return giftId;
	}

	public void setGiftId(String giftId) {
		this.giftId = giftId;
	}

	public String getGiftImage() {
		return giftImage;
	}

	public void setGiftImage(String giftImage) {
		this.giftImage = giftImage;
	}

	public String getGiftName() {
		return giftName;
	}

	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}

	public int getGiftNumber() {
		return giftNumber;
	}

	public void setGiftNumber(int giftNumber) {
		this.giftNumber = giftNumber;
	}
}
