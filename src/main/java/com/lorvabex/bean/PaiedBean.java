/*
 * Carries one record linking a user, an item and an amount as a serializable bean. Every field is
 * a String with pass-through accessors. Nothing is checked or converted, so an unset field reads
 * back as null.
 */
package com.lorvabex.bean;

import java.io.Serializable;

public class PaiedBean implements Serializable {
    private String itemId;
    private String qmsUserPic;
    private String qmsUserId;
    /**
     * agoTime is kept exactly as it was set, and no time arithmetic or formatting happens in this
     * class.
     */
    private String agoTime;
    private String orderAmount;
    private String qmsUserName;

    public String getAgoTime() {
        return agoTime;
    }

    public void setAgoTime(String agoTime) {
        this.agoTime = agoTime;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getQmsUserId() {
        return qmsUserId;
    }

    public void setQmsUserId(String qmsUserId) {
        this.qmsUserId = qmsUserId;
    }

    public String getQmsUserName() {
        return qmsUserName;
    }

    public void setQmsUserName(String qmsUserName) {
        this.qmsUserName = qmsUserName;
    }

    public String getQmsUserPic() {
        return qmsUserPic;
    }

    public void setQmsUserPic(String qmsUserPic) {
        this.qmsUserPic = qmsUserPic;
    }
}
