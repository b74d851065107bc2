/*
 * Parses JSON into an instance of the given class with one shared Gson, returning null instead of
 * throwing when parsing fails.
 */
package com.lorvabex.util;

import com.google.gson.Gson;

public class JsonUtilComm {
    private static final Gson gson = new Gson();

    /**
     * json 转成对象，json 不合法时为 null
     */
    public static <T> T jsonToBean(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (RuntimeException e) {
            LogUtils.e("json解析失败：" + e.getMessage());
            return null;
        }
    }
}
