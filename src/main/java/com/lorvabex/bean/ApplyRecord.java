/*
 * Serializable bean for one entry in a list of past applications: an info text, the amount, the
 * creation time, a record id and a numeric status.
 */
package com.lorvabex.bean;

import java.io.Serializable;

/**
 * 申请记录
 */

public class ApplyRecord implements Serializable{
    private String info;
    private String beingMoney;//申请金额
    private String createTime;//创建时间
    private String itemLogId;//申请ID
    /**
     * This is an int, so a record whose status was never set reads as 0, which cannot be told
     * apart from a real status of 0.
     */
    private int itemStatus;//申请状态

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getBeingMoney() {
        return beingMoney;
    }

    public void setBeingMoney(String beingMoney) {
        this.beingMoney = beingMoney;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getItemLogId() {
        return itemLogId;
    }

    public void setItemLogId(String itemLogId) {
        this.itemLogId = itemLogId;
    }

    public int getItemStatus() {
        return itemStatus;
    }

    public void setItemStatus(int itemStatus) {
        this.itemStatus = itemStatus;
    }
}
