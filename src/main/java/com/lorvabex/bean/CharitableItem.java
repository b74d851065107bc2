/*
 * Holds one charity item for list display: id, title, amount strings, photo, status and online
 * ints, and a local boolean display flag. Each accessor only reads or writes its own field.
 */
package com.lorvabex.bean;

import java.io.Serializable;

public class CharitableItem implements Serializable {
    /**
     * 慈善活动id
     */
    private String id;
    /**
     * 名称
     */
    private String title;
    /**
     * 所需金额
     */
    private String money;
    /**
     * 求助机构id汇总 数组 "2,4"
     */
    private String helpIns;
    /**
     * 捐赠图片
     */
    private String itemPhoto;
    /**
     * 进度
     */
    private int itemStatus;
    /**
     * 众筹中
     */
    private String beingMoney;
    /**
     * 描述
     */
    private String info;
    /**
     * 是否上线
     */
    private int isOnline;

    /**
     * isShowOpt defaults to false; by JavaBeans naming, isShowOpt() and setShowOpt expose it as a
     * property called showOpt while the field itself is named isShowOpt, so field-based and
     * accessor-based mapping use different keys.
     */
    private boolean isShowOpt;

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

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    /**
     * Returns the raw comma-separated id string as stored; splitting "2,4" on commas gives "2" and
     * "4", and calling split on a null value throws NullPointerException.
     */
    public String getHelpIns() {
        return helpIns;
    }

    public void setHelpIns(String helpIns) {
        this.helpIns = helpIns;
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

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public boolean isShowOpt() {
        return isShowOpt;
    }

    public void setShowOpt(boolean showOpt) {
        isShowOpt = showOpt;
    }
}
