/*
 * Serializable bean for a card offered while creating an order: rights id, title, type id, value
 * and description, card type, balance, default selection, selected count and quantity. Every field
 * is a String, including balanceValue, which CardContentJsonBean holds as BigDecimal, so values
 * moved between the two must be converted.
 */
package com.lorvabex.bean;

import java.io.Serializable;

/**
 * 创建订单权益卡
 */

public class CardOrderInfo implements Serializable{
    private String rightsId;//权益卡ID
    private String rightsTitle;//权益名称
    private String balanceValue;//余额
    private String rightsTypeId;//权益类型ID
    private String rightsValue;//权益值（额度）
    private String useDesc;//权益使用说明
    private String cardType;//权益卡类型
    /**
     * isSelect is text, so a default-selected test compares strings, and null means the value was
     * never set.
     */
    private String isSelect;//是否默认选中
    /**
     * selectNums and quantity are separate strings; nothing here keeps the selected count within
     * the quantity.
     */
    private String selectNums;//选取数量
    private String quantity;//权益卡数量


    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getSelectNums() {
        return selectNums;
    }

    public void setSelectNums(String selectNums) {
        this.selectNums = selectNums;
    }

    public String getBalanceValue() {
        return balanceValue;
    }

    public void setBalanceValue(String balanceValue) {
        this.balanceValue = balanceValue;
    }

    public String getRightsId() {
        return rightsId;
    }

    public void setRightsId(String rightsId) {
        this.rightsId = rightsId;
    }

    public String getRightsTitle() {
        return rightsTitle;
    }

    public void setRightsTitle(String rightsTitle) {
        this.rightsTitle = rightsTitle;
    }

    public String getRightsTypeId() {
        return rightsTypeId;
    }

    public void setRightsTypeId(String rightsTypeId) {
        this.rightsTypeId = rightsTypeId;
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
        // Stores the description as given; like every setter here, it accepts null.
        this.useDesc = useDesc;
    }
}
