/*
 * Serializable bean with the same eight fields, types and accessors as StartListBean. Each getter
 * and setter passes its value straight through, so an instance can be filled field by field from a
 * StartListBean.
 */
package com.lorvabex.bean;

import java.io.Serializable;

public class StartVo implements Serializable {
    private String id;
    private String title;
    private String helpIns;
    /**
     * money and beingMoney are Strings, so any comparison between them needs parsing outside this
     * class.
     */
    private String money;
    private String itemPhoto;
    /**
     * itemStatus and isOnline are primitive ints that read 0 until set, while the String fields
     * read null.
     */
    private int itemStatus;
    private String beingMoney;
    private int isOnline;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHelpIns() {
        return helpIns;
    }

    public void setHelpIns(String helpIns) {
        this.helpIns = helpIns;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getItemPhoto() {
        return itemPhoto;
    }

    public void setItemPhoto(String itemPhoto) {
        this.itemPhoto = itemPhoto;
    }

    public int getItemStatus() {
        return itemStatus;
    }

    public void setItemStatus(int itemStatus) {
        this.itemStatus = itemStatus;
    }

    public String getBeingMoney() {
        return beingMoney;
    }

    public void setBeingMoney(String beingMoney) {
        this.beingMoney = beingMoney;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }
}
