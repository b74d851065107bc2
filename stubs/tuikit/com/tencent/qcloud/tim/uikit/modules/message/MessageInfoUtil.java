/*
 * Stand-in for TUIKit (com.tencent.qcloud.tim.uikit): a small working replacement written from the
 * app's callers. TUIKit is not served (it shipped as a source module beside the native IMSDK).
 */
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMMessage;

public class MessageInfoUtil {
    private static final String CUSTOM_SUMMARY = "[自定义消息]";

    /** A custom message carrying data (for example JSON) as its payload. */
    public static MessageInfo buildCustomMessage(String data) {
        return customMessage(data.getBytes());
    }

    public static MessageInfo buildTextMessage(String text) {
        MessageInfo info = new MessageInfo();
        info.extra = text;
        return info;
    }

    public static MessageInfo convertTIMMessage(V2TIMMessage msg) {
        MessageInfo info = msg.getCustomElem() != null
                ? customMessage(msg.getCustomElem().getData())
                : buildTextMessage(msg.getTextElem().getText());
        info.timMessage = msg;
        return info;
    }

    private static MessageInfo customMessage(byte[] data) {
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(data);
        MessageInfo info = new MessageInfo();
        info.element = elem;
        info.extra = CUSTOM_SUMMARY;
        return info;
    }
}
