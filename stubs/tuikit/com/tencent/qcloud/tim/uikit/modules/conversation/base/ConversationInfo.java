/*
 * Stand-in for TUIKit (com.tencent.qcloud.tim.uikit): a small working replacement written from the
 * app's callers. TUIKit is not served (it shipped as a source module beside the native IMSDK).
 */
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

/** One row of the conversation list. */
public class ConversationInfo {
    private final V2TIMConversation conversation;
    private final String title;
    private final boolean top;

    public ConversationInfo(V2TIMConversation conversation, String title, boolean top) {
        this.conversation = conversation;
        this.title = title;
        this.top = top;
    }

    public String getConversationId() {
        return conversation.getConversationID();
    }

    /** The user or group id. */
    public String getId() {
        return isGroup() ? conversation.getGroupID() : conversation.getUserID();
    }

    public String getTitle() {
        return title;
    }

    public boolean isGroup() {
        return conversation.getType() == V2TIMConversation.V2TIM_GROUP;
    }

    public boolean isTop() {
        return top;
    }

    public int getUnRead() {
        return conversation.getUnreadCount();
    }

    /** The latest message; null when there is none. */
    public MessageInfo getLastMessage() {
        V2TIMMessage last = conversation.getLastMessage();
        return last == null ? null : MessageInfoUtil.convertTIMMessage(last);
    }
}
