/*
 * Reads and writes string, boolean and int values in the app's default SharedPreferences, and
 * removes single keys or the whole set of stored account keys. Every write goes through apply.
 * apply updates the in-memory values at once, so a read right after a write sees the new value,
 * and it writes to disk in the background.
 */
package com.lorvabex.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 本地缓存（默认 SharedPreferences）
 */
public class PreferenceUtils {
    /**
     * 登录后存下的账号信息，退出登录或会话过期时清除
     */
    private static final String[] ACCOUNT_KEYS = {"session", "id", "userId", "accout", "nickName",
            "picUrl", "wechatPic", "wechatName", "birthday", "about", "isBind", "isHavePhoneFlag",
            "registerId", "three", "token", "userTokenId", "userType", "loginId", "uid", "CHECK",
            "WXLOGINID", "bsh_paras", "isSpreader", "isAgent", "beerNums", "beerRights", "Recharge", "money"};

    private static SharedPreferences prefs(Context context) {
        // The application context is used so that any context from the app resolves to the same
        // default preferences file.
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static String getPrefString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getPrefBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * getInt throws ClassCastException if the key holds a value of another type, so each key must
     * be used with one type only.
     */
    public static int getPrefInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void setPrefInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    /**
     * 清除登录账号的缓存信息
     */
    public static void clealCacheMassage(Context context) {
        // All removals go into one editor and one apply, so the account keys are cleared together.
        // Keys not listed in ACCOUNT_KEYS are kept.
        SharedPreferences.Editor editor = prefs(context).edit();
        for (String key : ACCOUNT_KEYS) {
            editor.remove(key);
        }
        editor.apply();
    }
}
