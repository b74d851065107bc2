/*
 * Builds outgoing chat payloads: wraps a comment or a gift in a Message with the matching type and
 * serialises it to JSON with the shared Gson from GsonFactory.
 */
package com.lorvabex.live.util;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.lorvabex.live.bean.GiftBody;
import com.lorvabex.live.bean.Message;
import com.lorvabex.live.bean.MessageType;
import com.lorvabex.live.bean.TextBody;
import com.lorvabex.live.codec.GsonFactory;

public class CreateIMUtil {
    public static String genTextMessage(String commentText) {
        // Null or empty text yields null rather than a payload, so callers must check before
        // sending.
        if (TextUtils.isEmpty(commentText)) {
            Logger.e("文本内容为空");
            return null;
        }
        Message message = new Message();
        message.setType(MessageType.TYPE_TEXT);
        TextBody textBody = new TextBody();
        textBody.setMsgText(commentText);
        message.setMessage(textBody);
        return GsonFactory.createGson().toJson(message);
    }

    public static String genGiftMessage(GiftBody giftBody) {
        // Same null contract as genTextMessage; the gift body is embedded as given.
        if (giftBody == null) {
            Logger.e("GiftBody为空，生成错误");
            return null;
        }
        Message message = new Message();
        message.setType(MessageType.TYPE_GIFT);
        message.setMessage(giftBody);
        return GsonFactory.createGson().toJson(message);
    }
}
