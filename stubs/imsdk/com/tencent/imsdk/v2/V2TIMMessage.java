/*
 * Stand-in for Tencent IMSDK (com.tencent.imsdk.v2): a small working replacement written from the
 * app's callers. The real SDK is served but native-only (libImSDK.so), so it cannot load on the JVM.
 */
package com.tencent.imsdk.v2;

/** One message: a text or a custom element, with the sender's id and profile at sending time. */
public class V2TIMMessage {
    String msgID;
    String userID;
    String nickName;
    String faceUrl;
    String groupID;
    long timestamp;
    V2TIMTextElem textElem;
    V2TIMCustomElem customElem;

    public String getMsgID() {
        return msgID;
    }

    /** The sender's user id. */
    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    /** The group it was sent to; null for a one-to-one message. */
    public String getGroupID() {
        return groupID;
    }

    /** Seconds since the epoch. */
    public long getTimestamp() {
        return timestamp;
    }

    public boolean isSelf() {
        return userID != null && userID.equals(V2TIMManager.getInstance().getLoginUser());
    }

    /** Null unless this is a text message. */
    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    /** Null unless this is a custom message. */
    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }
}
