/*
 * Holds the summary values returned when a live broadcast ends: duration, gift count, online count
 * and end time. Each accessor reads or writes one field; the int counts default to 0 when never
 * set, and endTime stays an unparsed string.
 */
package com.lorvabex.bean;

import java.io.Serializable;

/**
 * 结束直播时返回的实体
 */
public class CloseLiveResultBean implements Serializable {
    /**
     * 直播时长
     */
    private int timeLength;
    /**
     * 礼物数
     */
    private int liveGiftNum;
    /**
     * 在线人数
     */
    private int liveOnlineNum;
    /**
     * 结束时间
     */
    private String endTime;

    /**
     * This class does not fix a unit for timeLength, so converting it to minutes or seconds
     * depends on what was stored.
     */
    public int getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }

    public int getLiveGiftNum() {
        return liveGiftNum;
    }

    public void setLiveGiftNum(int liveGiftNum) {
        this.liveGiftNum = liveGiftNum;
    }

    public int getLiveOnlineNum() {
        return liveOnlineNum;
    }

    public void setLiveOnlineNum(int liveOnlineNum) {
        this.liveOnlineNum = liveOnlineNum;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
