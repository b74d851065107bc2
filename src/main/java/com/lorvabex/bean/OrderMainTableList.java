/*
 * Holds one table's details as a serializable bean in which each private field has a plain getter
 * and setter with no validation, conversion or default. Every field therefore reads null until it
 * is set. All fields are Strings, including the amount and head-count ones, so callers must do any
 * numeric parsing themselves.
 */
package com.lorvabex.bean;

import java.io.Serializable;

public class OrderMainTableList implements Serializable {
    private String shopTableName;
    private String tablePic;
    private String useMoney;//最低消费
    private String maxPerson;//匹配人数
    private String shopTableId;//台号
    private String videoUrl;
    /**
     * isChecked and checked are two separate String fields, each with its own accessors, and
     * setting one leaves the other unchanged.
     */
    private String isChecked;
    private String checked;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getChecked() {
        return checked;
    }

    public void setChecked(String checked) {
        this.checked = checked;
    }

    /**
     * Returns the isChecked field, not checked.
     */
    public String getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(String isChecked) {
        this.isChecked = isChecked;
    }

    public String getShopTableId() {
        return shopTableId;
    }

    public void setShopTableId(String shopTableId) {
        this.shopTableId = shopTableId;
    }

    public String getUseMoney() {
        return useMoney;
    }

    public void setUseMoney(String useMoney) {
        this.useMoney = useMoney;
    }

    public String getMaxPerson() {
        return maxPerson;
    }

    public void setMaxPerson(String maxPerson) {
        this.maxPerson = maxPerson;
    }

    public String getShopTableName() {
        return shopTableName;
    }

    public void setShopTableName(String shopTableName) {
        this.shopTableName = shopTableName;
    }

    public String getTablePic() {
        return tablePic;
    }

    public void setTablePic(String tablePic) {
        this.tablePic = tablePic;
    }
}
