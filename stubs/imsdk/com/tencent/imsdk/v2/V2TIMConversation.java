/*
 * Stand-in for Tencent IMSDK (com.tencent.imsdk.v2): a small working replacement written from the
 * app's callers. The real SDK is served but native-only (libImSDK.so), so it cannot load on the JVM.
 */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

/** One user's conversation with another user or a group, holding its messages in sending order. */
public class V2TIMConversation {
    public static final int V2TIM_C2C = 1;
    public static final int V2TIM_GROUP = 2;

    final String conversationID;
    final int type;
    final String peerID;
    final List<V2TIMMessage> messages = new ArrayList<>();
    int unreadCount;

    V2TIMConversation(String conversationID, int type, String peerID) {
        this.conversationID = conversationID;
        this.type = type;
        this.peerID = peerID;
    }

    public String getConversationID() {
        return conversationID;
    }

    public int getType() {
        return type;
    }

    /** The other user's id; null for a group conversation. */
    public String getUserID() {
        return type == V2TIM_C2C ? peerID : null;
    }

    public String getGroupID() {
        return type == V2TIM_GROUP ? peerID : null;
    }

    /** The other user's nickname when known, else the user or group id. */
    public String getShowName() {
        String nick = type == V2TIM_C2C ? V2TIMManager.getInstance().nickNameOf(peerID) : null;
        return nick == null || nick.isEmpty() ? peerID : nick;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public V2TIMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }
}
