/*
 * Plain holder for two int values read and written through getter/setter pairs; both start at zero
 * until set.
 */
package com.lorvabex.vip.bean;

public class AllCreateDetailBean {
    private int isZCR;//是否为全民创客
    private int remainCount;//剩余次数

    public int getIsZCR() {
        return isZCR;
    }

    public void setIsZCR(int isZCR) {
        this.isZCR = isZCR;
    }

    public int getRemainCount() {
        return remainCount;
    }

    public void setRemainCount(int remainCount) {
        this.remainCount = remainCount;
    }
}
