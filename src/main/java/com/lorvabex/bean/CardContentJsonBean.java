/*
 * Serializable bean describing one card as a whole: identity and type, prices and balances, rights
 * title and value, usage rules, validity text and the shop it belongs to. Money amounts (original
 * price, price, balance, last balance and cost) are BigDecimal. Counters such as quota, helpStatus
 * and isReceive are int, and every other field, flags included, is a String. Accessors store and
 * return values as given, with no defaults beyond Java's null and 0.
 */
package com.lorvabex.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class CardContentJsonBean implements Serializable {

    private String cardId;
    private String cardName;
    /**
     * Flags such as isSelect and isShare are strings, so tests on them must compare text, and a
     * missing value is null rather than false.
     */
    private String isSelect;
    private String cardType;
    /**
     * The spelling orginalPrice is used by the field and both accessors, so a rename must change
     * all three, together with anything that maps them by name.
     */
    private BigDecimal orginalPrice;
    /**
     * Compare amounts with compareTo, not equals. new BigDecimal("1.0").equals(new
     * BigDecimal("1.00")) is false because the scales differ, while compareTo returns 0.
     */
    private BigDecimal price;
    private String rate;
    private String isShare;
    private String shareId;
    private String con;
    /**
     * getTime returns this same list, so changes made through the returned list show up in the
     * bean.
     */
    private List<String> time;
    private BigDecimal balanceValue;//余额
    private BigDecimal lastConsumeValue;//上次消费后余额
    private String cardUseCode;
    private String chooseNumDesc;//选取数量介绍
    /**
     * Defaults to 0 when never set, like quota and isReceive.
     */
    private int helpStatus;

    private BigDecimal cost;
    private String useType;
    private String periodType;
    /**
     * Stock is text while quota is an int, so only quota can be used in arithmetic without
     * parsing.
     */
    private String stock;
    private int quota;//额度
    private String issueWay;//发售方式
    private String notice;//是否对外发布
    private String cardIcon;//权益卡图标Url
    private String shelfSta;//子货物状态
    private String info;//子货物说明
    private String useDate;
    private int isReceive;
    private String cardno;
    /**
     * effective and failure are strings; no date format or ordering between them is enforced here.
     */
    private String effective;
    private String failure;
    /**
     * The shop fields are independent strings; shopId is not checked against shopName or shopAddr.
     */
    private String shopType;
    private String shopAddr;
    private String shopName;
    private String shopId;
    private String rightsTitle;
    private String rightsValue;
    /**
     * useDesc, useWeek and useDate are plain strings, returned exactly as set.
     */
    private String useDesc;
    private String useWeek;

    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }

    public String getRightsTitle() {
        return rightsTitle;
    }

    public void setRightsTitle(String rightsTitle) {
        this.rightsTitle = rightsTitle;
    }

    public String getRightsValue() {
        return rightsValue;
    }

    public void setRightsValue(String rightsValue) {
        this.rightsValue = rightsValue;
    }

    public String getUseDesc() {
        return useDesc;
    }

    public void setUseDesc(String useDesc) {
        this.useDesc = useDesc;
    }

    public String getUseWeek() {
        return useWeek;
    }

    public void setUseWeek(String useWeek) {
        this.useWeek = useWeek;
    }

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public String getEffective() {
        return effective;
    }

    public void setEffective(String effective) {
        this.effective = effective;
    }

    public String getFailure() {
        return failure;
    }

    public void setFailure(String failure) {
        this.failure = failure;
    }

    public String getShopType() {
        return shopType;
    }

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }

    public String getShopAddr() {
        return shopAddr;
    }

    public void setShopAddr(String shopAddr) {
        this.shopAddr = shopAddr;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public int getIsReceive() {
        return isReceive;
    }

    public void setIsReceive(int isReceive) {
        this.isReceive = isReceive;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public BigDecimal getOrginalPrice() {
        return orginalPrice;
    }

    public void setOrginalPrice(BigDecimal orginalPrice) {
        this.orginalPrice = orginalPrice;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getIsShare() {
        return isShare;
    }

    public void setIsShare(String isShare) {
        this.isShare = isShare;
    }

    public String getCon() {
        return con;
    }

    public void setCon(String con) {
        this.con = con;
    }

    public String getUseDate() {
        return useDate;
    }

    public void setUseDate(String useDate) {
        this.useDate = useDate;
    }

    /**
     * Uses the fully qualified java.util.List, which is the same type as the imported List.
     */
    public java.util.List<String> getTime() {
        return time;
    }

    public void setTime(java.util.List<String> time) {
        this.time = time;
    }

    public BigDecimal getCost() {
        return cost;
    }

    public void setCost(BigDecimal cost) {
        this.cost = cost;
    }

    public String getUseType() {
        return useType;
    }

    public void setUseType(String useType) {
        this.useType = useType;
    }

    public String getPeriodType() {
        return periodType;
    }

    public void setPeriodType(String periodType) {
        this.periodType = periodType;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public int getQuota() {
        return quota;
    }

    public void setQuota(int quota) {
        this.quota = quota;
    }

    public String getIssueWay() {
        return issueWay;
    }

    public void setIssueWay(String issueWay) {
        this.issueWay = issueWay;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getCardIcon() {
        return cardIcon;
    }

    public void setCardIcon(String cardIcon) {
        this.cardIcon = cardIcon;
    }

    public String getShelfSta() {
        return shelfSta;
    }

    public void setShelfSta(String shelfSta) {
        this.shelfSta = shelfSta;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    /**
     * May be null when no balance was set, so check it before calling BigDecimal methods on it.
     */
    public BigDecimal getBalanceValue() {
        return balanceValue;
    }

    public void setBalanceValue(BigDecimal balanceValue) {
        this.balanceValue = balanceValue;
    }

    /**
     * Kept separately from balanceValue; nothing here relates the two or recomputes one from the
     * other.
     */
    public BigDecimal getLastConsumeValue() {
        return lastConsumeValue;
    }

    public void setLastConsumeValue(BigDecimal lastConsumeValue) {
        this.lastConsumeValue = lastConsumeValue;
    }

    public String getChooseNumDesc() {
        return chooseNumDesc;
    }

    public void setChooseNumDesc(String chooseNumDesc) {
        this.chooseNumDesc = chooseNumDesc;
    }

    public int getHelpStatus() {
        return helpStatus;
    }

    public void setHelpStatus(int helpStatus) {
        this.helpStatus = helpStatus;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    /**
     * cardUseCode, like cardno, is text, so leading zeros are kept.
     */
    public String getCardUseCode() {
        return cardUseCode;
    }

    public void setCardUseCode(String cardUseCode) {
        this.cardUseCode = cardUseCode;
    }
}
