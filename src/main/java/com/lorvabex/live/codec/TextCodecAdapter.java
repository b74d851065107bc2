/*
 * Links Gson with TextSerializable. On read it takes the JSON value as a string and passes it to
 * the stored codec. On write it emits the value's own serialize text as a JSON string primitive.
 */
package com.lorvabex.live.codec;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class TextCodecAdapter<E> implements JsonDeserializer<E>, JsonSerializer<E> {
    /**
     * One instance of the target type, used only for its deserialize method.
     */
    private TextSerializable<E> codec;

    public TextCodecAdapter(TextSerializable<E> codec) {
        this.codec = codec;
    }

    @Override
    public E deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // An unknown code comes back as null from the enum lookups rather than raising an error.
        return json != null ? codec.deserialize(json.getAsString()) : null;
    }

    @Override
    public JsonElement serialize(E src, Type typeOfSrc, JsonSerializationContext context) {
        // A value that does not implement TextSerializable is written as null instead of a string.
        return src != null && src instanceof TextSerializable ? new JsonPrimitive(((TextSerializable) src).serialize()) : null;
    }
}
