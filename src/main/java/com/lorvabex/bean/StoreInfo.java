/*
 * Serializable data holder for one shop's details as shown to a user: descriptions, supported
 * services, review totals, pictures, contact and location data, opening hours, and a set of
 * per-user and per-shop flags. Every value except the two lists is kept as a String, numbers and
 * flags included, so callers parse or compare the text themselves. Each getter returns the field
 * as stored and each setter overwrites it without checks, so any field can be null until it is
 * set.
 */
package com.lorvabex.bean;

import java.io.Serializable;
import java.util.List;

public class StoreInfo implements Serializable

{
	/**
	 * 商铺简介
	 */
	private String shopBriefDescription;
	/**
	 * 商铺详细介绍
	 */
	private String shopDetailDescription;
	/**
	 * 商铺支持的服务
	 */
	private List<ServiceInfo> shopSupportServiceJson;
	
	/**
	 * 点评总数
	 */
	private String comment_sum;
	
	/**
	 * 点评平均分
	 */
	private String comment_rating;


	/**
	 * 平台红包数量
	 */
	private String platformRedNum;

	/**
	 * 商铺照片
	 * 
	 */
	private List<String> images_banner;

	/**
	 * The logo is a single string, separate from the banner list and the four numbered picture
	 * fields, and nothing here links them.
	 */
	private String logo;
	/**
	 * 是否可订位
	 * 
	 */
	private String reserveStatus;

	/**
	 * 是否屏蔽促销
	 * 
	 */
	private String reserveFlag;

	/**
	 * These are four fixed picture slots of one string each, independent of images_banner; an
	 * unset slot stays null and the others do not shift up to fill it.
	 */
	private String shop_pic_url_one;

	private String shop_pic_url_two;

	private String shop_pic_url_three;

	private String shop_pic_url_four;

	/*********
	 * 快捷下单参数
	 ***********/
	private String shopName;

	private String cateringTypeName;

	/**
	 * Average spend is text, so it must be parsed before it is compared or summed, since a string
	 * compare puts "100" before "20".
	 */
	private String avg_money;
	private String likeSize;

	private String address;
	private String tel;
	/**
	 * Opening and closing times are two separate strings in whatever format the source supplies,
	 * and nothing here checks that the start comes before the end.
	 */
	private String businessStart;
	private String businessEnd;
	private String pattern;

	/**
	 * Longitude and latitude stay as strings, so they must be parsed to numbers before any map or
	 * distance use, and a null or empty value has to be handled at that point.
	 */
	private String lng;
	private String lat;

	/**
	 * 是否收藏店铺(0是1否)
	 */
	private String userCollectShopFlag;
	/**
	 * 快捷下单 参数 1允许 2不允许
	 * 
	 */
	private String isQuickOrderMb;
	/**
	 * 用户点赞店铺 参数 0.否 1.是
	 * 
	 */
	private String userLikeShopFlag;
	/**
	 * 是否OSE
	 */
	private String isOse;
	/**
	 * 是否中式卡
	 */
	private String isOseZ;
	/**
	 * These three flags have no comment; like the other isOse fields they are plain strings, and
	 * no value is checked when one is set.
	 */
	private String isOseT;
	private String isOseL;
	private String isOseC;
	/**
	 * 是否进修课
	 */
	private String isOseR;

	public String getShopBriefDescription() {
		return shopBriefDescription;
	}

	public void setShopBriefDescription(String shopBriefDescription) {
		this.shopBriefDescription = shopBriefDescription;
	}

	public String getShopDetailDescription() {
		return shopDetailDescription;
	}

	public void setShopDetailDescription(String shopDetailDescription) {
		this.shopDetailDescription = shopDetailDescription;
	}

	/**
	 * Returns the stored list itself, so changes made through it also change this object.
	 */
	public List<ServiceInfo> getShopSupportServiceJson() {
		return shopSupportServiceJson;
	}

	/**
	 * Keeps the caller's list reference, not a copy.
	 */
	public void setShopSupportServiceJson(List<ServiceInfo> shopSupportServiceJson) {
		this.shopSupportServiceJson = shopSupportServiceJson;
	}

	/**
	 * Review count and average rating are strings; parse them before any arithmetic, and expect
	 * null when the source left them out.
	 */
	public String getComment_sum() {
		return comment_sum;
	}

	public void setComment_sum(String comment_sum) {
		this.comment_sum = comment_sum;
	}

	public String getComment_rating() {
		return comment_rating;
	}

	public void setComment_rating(String comment_rating) {
		this.comment_rating = comment_rating;
	}

	public String getPlatformRedNum() {
		return platformRedNum;
	}

	public void setPlatformRedNum(String platformRedNum) {
		this.platformRedNum = platformRedNum;
	}

	/**
	 * The banner picture list is returned as stored, not copied, and is null if it was never set.
	 */
	public List<String> getImages_banner() {
		return images_banner;
	}

	public void setImages_banner(List<String> images_banner) {
		this.images_banner = images_banner;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getReserveStatus() {
		return reserveStatus;
	}

	public void setReserveStatus(String reserveStatus) {
		this.reserveStatus = reserveStatus;
	}

	public String getReserveFlag() {
		return reserveFlag;
	}

	public void setReserveFlag(String reserveFlag) {
		this.reserveFlag = reserveFlag;
	}

	public String getShop_pic_url_one() {
		return shop_pic_url_one;
	}

	public void setShop_pic_url_one(String shop_pic_url_one) {
		this.shop_pic_url_one = shop_pic_url_one;
	}

	public String getShop_pic_url_two() {
		return shop_pic_url_two;
	}

	public void setShop_pic_url_two(String shop_pic_url_two) {
		this.shop_pic_url_two = shop_pic_url_two;
	}

	public String getShop_pic_url_three() {
		return shop_pic_url_three;
	}

	public void setShop_pic_url_three(String shop_pic_url_three) {
		this.shop_pic_url_three = shop_pic_url_three;
	}

	public String getShop_pic_url_four() {
		return shop_pic_url_four;
	}

	public void setShop_pic_url_four(String shop_pic_url_four) {
		this.shop_pic_url_four = shop_pic_url_four;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getCateringTypeName() {
		return cateringTypeName;
	}

	public void setCateringTypeName(String cateringTypeName) {
		this.cateringTypeName = cateringTypeName;
	}

	public String getAvg_money() {
		return avg_money;
	}

	public void setAvg_money(String avg_money) {
		this.avg_money = avg_money;
	}

	public String getLikeSize() {
		return likeSize;
	}

	public void setLikeSize(String likeSize) {
		this.likeSize = likeSize;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getBusinessStart() {
		return businessStart;
	}

	public void setBusinessStart(String businessStart) {
		this.businessStart = businessStart;
	}

	public String getBusinessEnd() {
		return businessEnd;
	}

	public void setBusinessEnd(String businessEnd) {
		this.businessEnd = businessEnd;
	}

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	/**
	 * Per the field comment, 0 means collected and 1 means not, which is the reverse of the 0 no /
	 * 1 yes rule for userLikeShopFlag, so the two flags cannot share one test.
	 */
	public String getUserCollectShopFlag() {
		return userCollectShopFlag;
	}

	public void setUserCollectShopFlag(String userCollectShopFlag) {
		this.userCollectShopFlag = userCollectShopFlag;
	}

	/**
	 * Quick ordering uses 1 for allowed and 2 for not allowed, not 0 and 1; any other string, null
	 * included, matches neither.
	 */
	public String getIsQuickOrderMb() {
		return isQuickOrderMb;
	}

	public void setIsQuickOrderMb(String isQuickOrderMb) {
		this.isQuickOrderMb = isQuickOrderMb;
	}

	public String getUserLikeShopFlag() {
		return userLikeShopFlag;
	}

	public void setUserLikeShopFlag(String userLikeShopFlag) {
		this.userLikeShopFlag = userLikeShopFlag;
	}

	public String getIsOse() {
		return isOse;
	}

	public void setIsOse(String isOse) {
		this.isOse = isOse;
	}

	public String getIsOseZ() {
		return isOseZ;
	}

	public void setIsOseZ(String isOseZ) {
		this.isOseZ = isOseZ;
	}

	public String getIsOseT() {
		return isOseT;
	}

	public void setIsOseT(String isOseT) {
		this.isOseT = isOseT;
	}

	public String getIsOseL() {
		return isOseL;
	}

	public void setIsOseL(String isOseL) {
		this.isOseL = isOseL;
	}

	public String getIsOseC() {
		return isOseC;
	}

	public void setIsOseC(String isOseC) {
		this.isOseC = isOseC;
	}

	public String getIsOseR() {
		return isOseR;
	}

	public void setIsOseR(String isOseR) {
		this.isOseR = isOseR;
	}
}
