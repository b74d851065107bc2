/*
 * Stand-in for TUIKit (com.tencent.qcloud.tim.uikit): a small working replacement written from the
 * app's callers. TUIKit is not served (it shipped as a source module beside the native IMSDK).
 */
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.v2.V2TIMMessage;

/** A message as the chat views show it: built locally before sending, or from an IM message. */
public class MessageInfo {
    TIMElem element;
    String extra;
    V2TIMMessage timMessage;

    /** The custom element of a custom message; null for a text message. */
    public TIMElem getElement() {
        return element;
    }

    /** The text of a text message, or "[自定义消息]". */
    public String getExtra() {
        return extra;
    }

    /** The IM message; null until sent. */
    public V2TIMMessage getTimMessage() {
        return timMessage;
    }

    public boolean isSelf() {
        return timMessage == null || timMessage.isSelf();
    }
}
