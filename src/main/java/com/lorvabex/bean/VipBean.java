/*
 * Serializable record for one card that is offered for sale or held by a user: ids, shop and card
 * names, prices, expiry, a quantity and status codes. Prices, times, quantities and both
 * card-status codes are strings, and only czkCardStatus is an int. The accessors store and return
 * values without checks.
 */
package com.lorvabex.bean;

import java.io.Serializable;

public class VipBean implements Serializable {
    /**
     * 经营卡卖卡id
     */
    private String cardId;
    /**
     * 是否可以购买
     *      1://既不是VIP卡也不属于该店的，既不属于购买又不属于使用
     *      2://既不是VIP卡也不属于该店的，既不属于购买又不属于使用
     *      3://是VIP卡但不属于该店的，不展示任何内容只展示可以支持KOSHER OSE即可
     *      4://是该店VIP卡，用户已经购买但是还在售
     *      5://是该店VIP卡，用户已经购买并且已售完
     *      6://既不是VIP卡也不属于该店的，展示已销售完
     */
    private String isShopCardStatus;
    /**
     * 是否可以购买
     * 1:能购买 非2
     * 2:不能购买 只能自己卖
     */
    private String isUserCardStatus;
    /**
     * 商铺名
     */
    private String shopName;
    /**
     * 到期时间
     */
    private String endTime;
    /**
     * 价格
     */
    private String price;
    /**
     * 标注价格
     */
    private String originPrice;
    /**
     * 卡名
     */
    private String cardName;
    /**
     * 项目名
     */
    private String itemTitle;
    /**
     * 已经卖了多少张
     */
    private String surplusQuantity;
    /**
     * 用户卖卡id
     */
    private String userCardId;
    /**
     * 卡类型
     */
    private int czkCardStatus;

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    /**
     * The shop status comes as text, so checks must compare against the strings "1" to "6";
     * comparing to an int never matches, and an unset value is null.
     */
    public String getIsShopCardStatus() {
        return isShopCardStatus;
    }

    public void setIsShopCardStatus(String isShopCardStatus) {
        this.isShopCardStatus = isShopCardStatus;
    }

    /**
     * Per the field comment, user status is 1 for purchasable and 2 for sell-only; any other value
     * matches neither.
     */
    public String getIsUserCardStatus() {
        return isUserCardStatus;
    }

    public void setIsUserCardStatus(String isUserCardStatus) {
        this.isUserCardStatus = isUserCardStatus;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Price and originPrice are strings, so both must be parsed before working out a discount:
     * "80" against "100" gives 20 off only after conversion.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(String originPrice) {
        this.originPrice = originPrice;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getSurplusQuantity() {
        return surplusQuantity;
    }

    public void setSurplusQuantity(String surplusQuantity) {
        this.surplusQuantity = surplusQuantity;
    }

    public String getUserCardId() {
        return userCardId;
    }

    public void setUserCardId(String userCardId) {
        this.userCardId = userCardId;
    }

    /**
     * Unlike the string status fields this one is an int, so it reads 0 when never set.
     */
    public int getCzkCardStatus() {
        return czkCardStatus;
    }

    public void setCzkCardStatus(int czkCardStatus) {
        this.czkCardStatus = czkCardStatus;
    }
}
