/*
 * Holds a response made of an int code, a String msg and a list of BodyBean records, each record
 * carrying card identity, quantities, times and money fields. Data moves only through the getters
 * and setters: nothing is computed, validated or converted, so every rule about which values are
 * valid lives with the callers. The outer object and each BodyBean start out empty, with code at
 * zero and every reference field null, until a setter fills them.
 */
package com.lorvabex.vip.bean;

import java.util.List;

public class CzkMyCardListBean {

    /**
     * Primitive int, so it reads 0 when never set, and an unset code cannot be told apart from an
     * explicit 0; the class gives no meaning to particular values, so any success check belongs to
     * the caller.
     */
    private int code;
    private String msg;
    /**
     * Stays null until setBody is called, so callers must check for null as well as for an empty
     * list before iterating or indexing.
     */
    private List<BodyBean> body;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the stored list itself, not a copy, so adding, removing or sorting entries through
     * the result changes what this object holds.
     */
    public List<BodyBean> getBody() {
        return body;
    }

    /**
     * Keeps the passed reference as is: a null argument clears the body, and later changes made to
     * the caller's list show up here as well.
     */
    public void setBody(List<BodyBean> body) {
        this.body = body;
    }

    /**
     * Static nested type, so records can be created without an outer CzkMyCardListBean instance;
     * each one is a single entry of the body list.
     */
    public static class BodyBean {

        private String id;
        private String cardId;
        private String cardName;
        /**
         * Fields from here through receiveInfoVos are typed Object, so any value can be stored;
         * readers must test the runtime type with instanceof or cast before use, and a wrong cast
         * fails with ClassCastException at the reading site, not here.
         */
        private Object itemId;
        private Object shopId;
        private Object userId;
        private Object userTel;
        /**
         * quantity and the surplus and gift counts below are untyped, so any arithmetic on them,
         * for example subtracting surplusQuantity from quantity, needs both values checked for
         * null and converted to numbers first.
         */
        private Object quantity;
        private Object surplusQuantity;
        private Object giftQuantity;
        private Object giftSurplusQuantity;
        private Object cityID;
        private Object category;
        private Object unitQuantity;
        private Object unitGiftQuantity;
        private Object userCardType;
        private Object specialType;
        /**
         * The time fields are untyped Object values with no format enforced, so comparing
         * beginTime with endTime requires the caller to know and convert their actual runtime
         * type.
         */
        private Object beginTime;
        private Object endTime;
        private Object createTime;
        private Object receiveWay;
        private Object cardShareId;
        /**
         * Unlike cardType in CzkRechargeListBean.BodyBean, which is a primitive int, this one is
         * an Object and may be null, so code moving a value between the two types needs a null
         * check and a cast.
         */
        private Object cardType;
        private Object qrCodePicUrl;
        private Object cardStatus;
        private Object receiveInfo;
        private Object updateTime;
        private Object receiveTime;
        private Object isFreeze;
        private Object verifyShopId;
        private Object verifyInfoJson;
        private Object receiveInfoVos;
        /**
         * Money is kept as text, not as a number, so summing rechargeMoney and presentMoney needs
         * parsing first: "100" and "20" parse to 100 and 20 for a total of 120, while joining the
         * Strings with + gives "10020", and parsing a null or non-numeric value throws.
         */
        private String rechargeMoney;
        private String presentMoney;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCardId() {
            return cardId;
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }

        public String getCardName() {
            return cardName;
        }

        public void setCardName(String cardName) {
            this.cardName = cardName;
        }

        /**
         * Returns the stored Object unchanged; its runtime type depends entirely on what was last
         * passed to setItemId.
         */
        public Object getItemId() {
            return itemId;
        }

        public void setItemId(Object itemId) {
            this.itemId = itemId;
        }

        public Object getShopId() {
            return shopId;
        }

        public void setShopId(Object shopId) {
            this.shopId = shopId;
        }

        public Object getUserId() {
            return userId;
        }

        public void setUserId(Object userId) {
            this.userId = userId;
        }

        public Object getUserTel() {
            return userTel;
        }

        public void setUserTel(Object userTel) {
            this.userTel = userTel;
        }

        public Object getQuantity() {
            return quantity;
        }

        public void setQuantity(Object quantity) {
            this.quantity = quantity;
        }

        public Object getSurplusQuantity() {
            return surplusQuantity;
        }

        public void setSurplusQuantity(Object surplusQuantity) {
            this.surplusQuantity = surplusQuantity;
        }

        public Object getGiftQuantity() {
            return giftQuantity;
        }

        public void setGiftQuantity(Object giftQuantity) {
            this.giftQuantity = giftQuantity;
        }

        public Object getGiftSurplusQuantity() {
            return giftSurplusQuantity;
        }

        public void setGiftSurplusQuantity(Object giftSurplusQuantity) {
            this.giftSurplusQuantity = giftSurplusQuantity;
        }

        public Object getCityID() {
            return cityID;
        }

        public void setCityID(Object cityID) {
            this.cityID = cityID;
        }

        public Object getCategory() {
            return category;
        }

        public void setCategory(Object category) {
            this.category = category;
        }

        public Object getUnitQuantity() {
            return unitQuantity;
        }

        public void setUnitQuantity(Object unitQuantity) {
            this.unitQuantity = unitQuantity;
        }

        public Object getUnitGiftQuantity() {
            return unitGiftQuantity;
        }

        public void setUnitGiftQuantity(Object unitGiftQuantity) {
            this.unitGiftQuantity = unitGiftQuantity;
        }

        public Object getUserCardType() {
            return userCardType;
        }

        public void setUserCardType(Object userCardType) {
            this.userCardType = userCardType;
        }

        public Object getSpecialType() {
            return specialType;
        }

        public void setSpecialType(Object specialType) {
            this.specialType = specialType;
        }

        public Object getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(Object beginTime) {
            this.beginTime = beginTime;
        }

        public Object getEndTime() {
            return endTime;
        }

        public void setEndTime(Object endTime) {
            this.endTime = endTime;
        }

        public Object getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Object createTime) {
            this.createTime = createTime;
        }

        public Object getReceiveWay() {
            return receiveWay;
        }

        public void setReceiveWay(Object receiveWay) {
            this.receiveWay = receiveWay;
        }

        public Object getCardShareId() {
            return cardShareId;
        }

        public void setCardShareId(Object cardShareId) {
            this.cardShareId = cardShareId;
        }

        public Object getCardType() {
            return cardType;
        }

        public void setCardType(Object cardType) {
            this.cardType = cardType;
        }

        public Object getQrCodePicUrl() {
            return qrCodePicUrl;
        }

        public void setQrCodePicUrl(Object qrCodePicUrl) {
            this.qrCodePicUrl = qrCodePicUrl;
        }

        public Object getCardStatus() {
            return cardStatus;
        }

        public void setCardStatus(Object cardStatus) {
            this.cardStatus = cardStatus;
        }

        public Object getReceiveInfo() {
            return receiveInfo;
        }

        public void setReceiveInfo(Object receiveInfo) {
            this.receiveInfo = receiveInfo;
        }

        public Object getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(Object updateTime) {
            this.updateTime = updateTime;
        }

        public Object getReceiveTime() {
            return receiveTime;
        }

        public void setReceiveTime(Object receiveTime) {
            this.receiveTime = receiveTime;
        }

        public Object getIsFreeze() {
            return isFreeze;
        }

        public void setIsFreeze(Object isFreeze) {
            this.isFreeze = isFreeze;
        }

        public Object getVerifyShopId() {
            return verifyShopId;
        }

        public void setVerifyShopId(Object verifyShopId) {
            this.verifyShopId = verifyShopId;
        }

        public Object getVerifyInfoJson() {
            return verifyInfoJson;
        }

        public void setVerifyInfoJson(Object verifyInfoJson) {
            this.verifyInfoJson = verifyInfoJson;
        }

        public Object getReceiveInfoVos() {
            return receiveInfoVos;
        }

        public void setReceiveInfoVos(Object receiveInfoVos) {
            this.receiveInfoVos = receiveInfoVos;
        }

        /**
         * Returns the raw text as stored, with no formatting or rounding, so "100" and "100.00"
         * stay distinct strings and equals between them is false.
         */
        public String getRechargeMoney() {
            return rechargeMoney;
        }

        public void setRechargeMoney(String rechargeMoney) {
            this.rechargeMoney = rechargeMoney;
        }

        public String getPresentMoney() {
            return presentMoney;
        }

        public void setPresentMoney(String presentMoney) {
            this.presentMoney = presentMoney;
        }
    }
}
