/*
 * Parses incoming IM packet JSON back into a Message: the top-level msgType picks a MessageType,
 * and msgContent is read into the body class for that type, either as an object or as an array
 * depending on the type. Helper methods turn arrays into lists of live-data or queue entries and
 * an object into a GiftBody. An empty packet, malformed JSON or an unknown type gives null;
 * missing fields inside msgContent fall back to the org.json defaults, an empty string for text
 * and 0 for numbers.
 */
package com.lorvabex.live.util;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.lorvabex.live.bean.GiftBody;
import com.lorvabex.live.bean.GiftType;
import com.lorvabex.live.bean.LiveDataBody;
import com.lorvabex.live.bean.LiveDataType;
import com.lorvabex.live.bean.LiveLinkingMicBean;
import com.lorvabex.live.bean.LiveMicingMuteBean;
import com.lorvabex.live.bean.LiveOperateBean;
import com.lorvabex.live.bean.LiveQueneBody;
import com.lorvabex.live.bean.Message;
import com.lorvabex.live.bean.MessageType;
import com.lorvabex.live.bean.SysBody;
import com.lorvabex.live.bean.TextBody;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PraseIMutil {

    public static Message parseMessage(String packetBody) {
        if (TextUtils.isEmpty(packetBody)) {
            Logger.e("消息体为空");
            return null;
        }
        try {
            Message message = new Message();
            JSONObject jsonObject = new JSONObject(packetBody);
            String msgTypeString = jsonObject.optString("msgType");
            // A type name that MessageType does not know ends parsing with null instead of an
            // untyped message.
            MessageType messageType = MessageType.findTypeByTypeName(msgTypeString);
            if (messageType == null) {
                Logger.e("不存在的类型");
                return null;
            }
            message.setType(messageType);
            JSONObject msgContent;
            // The object branches below dereference msgContent directly, so for those types the
            // packet must carry msgContent as a JSON object; a MessageType without a case here
            // returns a Message with its type set and no body.
            switch (messageType) {
                case TYPE_TEXT://文本消息数据体
                    msgContent = jsonObject.optJSONObject("msgContent");
                    TextBody textBody = new TextBody();
                    textBody.setMsgText(msgContent.optString("msgText"));
                    message.setMessage(textBody);
                    break;
                case TYPE_SYS://系统消息数据体
                    msgContent = jsonObject.optJSONObject("msgContent");
                    SysBody sysBody = new SysBody();
                    sysBody.setMsgText(msgContent.optString("msgText"));
                    message.setMessage(sysBody);
                    break;
                case TYPE_GIFT://礼物消息数据体
                    msgContent = jsonObject.optJSONObject("msgContent");
                    // parseGift returns null for an unknown gift type, so a gift Message can carry
                    // a null body.
                    GiftBody giftBody = parseGift(msgContent);
                    message.setMessage(giftBody);
                    break;
                case TYPE_LIVEDATA:
                    JSONArray jsonArray = jsonObject.optJSONArray("msgContent");
                    List<LiveDataBody> liveDataBodyList = parseLiveData(jsonArray);
                    message.setMessage(liveDataBodyList);
                    break;
                case TYPE_QUENE:
                    JSONArray jsonArray1 = jsonObject.optJSONArray("msgContent");
                    List<LiveQueneBody> liveQueneBodyList = parseLiveQuene(jsonArray1);
                    message.setMessage(liveQueneBodyList);
                    break;
                case TYPE_LIVE_OPERATE:
                    JSONObject jsonObject1 = jsonObject.optJSONObject("msgContent");
                    LiveOperateBean liveOperateBean = new LiveOperateBean();
                    // operateType and userId are copied as strings with no check of their values.
                    liveOperateBean.setOperateType(jsonObject1.optString("operateType"));
                    liveOperateBean.setUserId(jsonObject1.optString("userId"));
                    message.setMessage(liveOperateBean);
                    break;
                // Starting and leaving the mic share one body shape; only the Message type tells
                // them apart.
                case TYPE_START_MIC:
                case TYPE_EXIT_MIC:
                    JSONObject jsonObject2 = jsonObject.optJSONObject("msgContent");
                    LiveLinkingMicBean liveLinkingMicBean = new LiveLinkingMicBean();
                    liveLinkingMicBean.setHeadImg(jsonObject2.optString("headImg"));
                    liveLinkingMicBean.setNickname(jsonObject2.optString("nickname"));
                    liveLinkingMicBean.setUserId(jsonObject2.optString("userId"));
                    message.setMessage(liveLinkingMicBean);
                    break;
                case TYPE_LIVE_MUTE:
                    JSONObject jsonObject3 = jsonObject.optJSONObject("msgContent");
                    LiveMicingMuteBean liveMicingMuteBean = new LiveMicingMuteBean();
                    liveMicingMuteBean.setHeadImg(jsonObject3.optString("headImg"));
                    liveMicingMuteBean.setNickname(jsonObject3.optString("nickname"));
                    liveMicingMuteBean.setUserId(jsonObject3.optString("userId"));
                    liveMicingMuteBean.setIfSecret(jsonObject3.optString("ifSecret"));
                    message.setMessage(liveMicingMuteBean);
                    break;

            }
            return message;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A missing array gives null and an empty array gives an empty list; each element must be a
     * JSON object, since optJSONObject gives null for anything else.
     */
    private static List<LiveQueneBody> parseLiveQuene(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        List<LiveQueneBody> liveQueneBodies = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject queneOb = jsonArray.optJSONObject(i);
            LiveQueneBody liveQueneBody = new LiveQueneBody();
            liveQueneBody.setHeadImg(queneOb.optString("headImg"));
            liveQueneBody.setNickname(queneOb.optString("nickname"));
            liveQueneBody.setUserId(queneOb.optString("userId"));
            liveQueneBodies.add(liveQueneBody);
        }
        return liveQueneBodies;
    }

    private static List<LiveDataBody> parseLiveData(JSONArray jsonArray) {
        // Unlike parseLiveQuene, an empty array here also gives null, so callers see null for both
        // missing and empty live data.
        if (jsonArray == null || jsonArray.length() == 0) {
            return null;
        }
        List<LiveDataBody> liveDataBodies = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject contentArr = jsonArray.optJSONObject(i);
            LiveDataBody liveDataBody = new LiveDataBody();
            // Each entry's own msgType names its LiveDataType, separate from the packet's msgType.
            liveDataBody.setLiveDataType(LiveDataType.findTypeByTypeName(contentArr.optString("msgType")));
            liveDataBody.setMsgText(contentArr.optString("msgText"));
            liveDataBodies.add(liveDataBody);
        }
        return liveDataBodies;
    }

    private static GiftBody parseGift(JSONObject msgContent) {
        String giftTypeString = msgContent.optString("giftType");
        GiftType giftType = GiftType.findTypeByTypeName(giftTypeString);
        if (giftType == null) {
            Logger.e("不存在的礼物类型");
            return null;
        }
        GiftBody giftBody = new GiftBody();
        giftBody.setGiftType(giftType);
        String giftId = msgContent.optString("giftId");
        String giftName = msgContent.optString("giftName");
        String giftImage = msgContent.optString("giftImage");
        // optInt gives 0 when giftNumber is missing or not numeric, so a gift without a count
        // reads as zero.
        int giftNumber = msgContent.optInt("giftNumber");
        giftBody.setGiftId(giftId);
        giftBody.setGiftImage(giftImage);
        giftBody.setGiftName(giftName);
        giftBody.setGiftNumber(giftNumber);
        return giftBody;
    }
}
