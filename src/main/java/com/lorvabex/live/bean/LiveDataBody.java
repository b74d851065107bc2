/*
 * Pairs a live-data type tag with its payload, which is left as raw JSON text so it can be decoded
 * later according to the tag.
 */
package com.lorvabex.live.bean;

/**
 * {
 * "liveDataType" : "DZ",
 * "msgText" : "{}"
 * }
 */
public class LiveDataBody {
    private LiveDataType liveDataType;
    private String msgText;

    public LiveDataType getLiveDataType() {
        return liveDataType;
    }

    public void setLiveDataType(LiveDataType liveDataType) {
        this.liveDataType = liveDataType;
    }

    public String getMsgText() {
        return msgText;
    }

    public void setMsgText(String msgText) {
        this.msgText = msgText;
    }
}
