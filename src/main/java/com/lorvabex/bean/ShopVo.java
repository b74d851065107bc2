/*
 * Describes a shop as a list row: id, names, rating, logo, distance, average spend, many status
 * flags kept as strings, counters, live and video URLs, and room details. It implements
 * MultiItemEntity, so a multi-type adapter from that library asks getItemType which row layout to
 * use. Only likeSize, commentRating and check have setters, so only those can change after
 * binding.
 */
package com.lorvabex.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.math.BigDecimal;

public class ShopVo implements MultiItemEntity {
	/**
	 * An int here, while the other beans shown keep shopId as a String, so passing it on needs
	 * conversion.
	 */
	private int shopId;
	private String businessCirclName;
	private int likeSize;
	private String shopName;
	private String commentRating;
	private String logo;
	private double distance;
	private String isRedActivity;
	private String dataName;
	private String reserveStatus;
	/**
	 * A BigDecimal that is null when absent. Compare it with compareTo rather than equals so that
	 * scale is ignored.
	 */
	private BigDecimal avgMoney;
	private String type;
	/**
	 * Defaults to false, and setCheck is the only method here that changes it.
	 */
	private boolean check;
	private String isBeerPermission;
	private String isOse;
	private String isOseZ;
	private String isOseT;
	private String isOseL;
	private String isEmpty;
	/**
	 * couponCounter is text while cardCounter below is an int, so the two counts are read in
	 * different ways.
	 */
	private String couponCounter;
	private int cardCounter;
	/**
	 * Has no setter, so it reads 0 unless binding fills it, and every unfilled row then reports
	 * view type 0.
	 */
	private int itemType;
	private String livingCoverUrl;
	private String isOseC;
	private String isOseR;
	private String score;
	private String roomId;
	private String roomNo;
	private String videoCoverUrl;
	private String videoUrl;

	public int getShopId() {
		return shopId;
	}

	public String getBusinessCirclName() {
		return businessCirclName;
	}

	public int getLikeSize() {
		return likeSize;
	}

	public void setLikeSize(int likeSize) {
		this.likeSize = likeSize;
	}

	public String getShopName() {
		return shopName;
	}

	public String getCommentRating() {
		return commentRating;
	}

	public void setCommentRating(String commentRating) {
		this.commentRating = commentRating;
	}

	public String getLogo() {
		return logo;
	}

	public double getDistance() {
		return distance;
	}

	public String getIsRedActivity() {
		return isRedActivity;
	}

	public String getDataName() {
		return dataName;
	}

	public String getReserveStatus() {
		return reserveStatus;
	}

	public BigDecimal getAvgMoney() {
		return avgMoney;
	}

	public String getType() {
		return type;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public String getIsBeerPermission() {
		return isBeerPermission;
	}

	public String getIsOse() {
		return isOse;
	}

	public String getIsOseZ() {
		return isOseZ;
	}

	public String getIsOseT() {
		return isOseT;
	}

	public String getIsOseL() {
		return isOseL;
	}

	public String getIsEmpty() {
		return isEmpty;
	}

	public String getCouponCounter() {
		return couponCounter;
	}

	public int getCardCounter() {
		return cardCounter;
	}

	/**
	 * Implements MultiItemEntity. The adapter calls it for each row to pick the layout registered
	 * for the returned value.
	 */
	public int getItemType() {
		return itemType;
	}

	public String getLivingCoverUrl() {
		return livingCoverUrl;
	}

	public String getIsOseC() {
		return isOseC;
	}

	public String getIsOseR() {
		return isOseR;
	}

	public String getScore() {
		return score;
	}

	public String getRoomId() {
		return roomId;
	}

	public String getRoomNo() {
		return roomNo;
	}

	public String getVideoCoverUrl() {
		return videoCoverUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}
}
