/*
 * Serializable bean for one list entry, with String id, title, amount and photo fields and two int
 * status fields. Each field has a direct getter and setter.
 */
package com.lorvabex.bean;

import java.io.Serializable;

public class StartListBean implements Serializable {
    //"id": "",//项目id
    //"title": "",//项目名称
    //"helpIns": "",//资助途径对象
    //"money": "",//融资金额
    //"itemPhoto": "",//封面照片
    //"itemStatus": 0,//项目状态  0 申报中 1 警方审核中 2 管委会评定中 3 众筹进行中 放6个月之后项目为失败众筹  4筹款成功
    //"beingMoney": 0,//已筹金额（筹款中 众筹进行中）
    //"isOnline": 0 //是否是线上活动 0否 1是
    private String id;
    private String title;
    private String helpIns;
    private String money;
    private String itemPhoto;
    /**
     * itemStatus is a primitive int, so an unset entry reads 0, which the comment above lists as a
     * status in its own right. Nothing here checks that the value is in range.
     */
    private int itemStatus;
    private String beingMoney;
    /**
     * isOnline is an int rather than a boolean. It reads 0 until set and accepts any int, with no
     * check that it is 0 or 1.
     */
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
