/*
 * Builds a Gson that writes null fields explicitly and converts the three enums to and from their
 * text codes through TextCodecAdapter.
 */
package com.lorvabex.live.codec;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorvabex.live.bean.GiftType;
import com.lorvabex.live.bean.LiveDataType;
import com.lorvabex.live.bean.MessageType;

public class GsonFactory {
    public static Gson createGson() {
        // Each adapter is given one constant only to act as its codec. Since deserialize ignores
        // its receiver, the constant chosen is not a default value.
        return new GsonBuilder().serializeNulls()
                .registerTypeAdapter(MessageType.class, new TextCodecAdapter<MessageType>(MessageType.TYPE_TEXT))
                .registerTypeAdapter(GiftType.class, new TextCodecAdapter<GiftType>(GiftType.TYPE_SMALL))
                .registerTypeAdapter(LiveDataType.class, new TextCodecAdapter<LiveDataType>(LiveDataType.TYPE_DZ))
                .create();
    }
}
