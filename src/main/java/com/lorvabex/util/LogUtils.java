/*
 * Logs through android.util.Log only when the LOG_DEBUG build flag is set, using a fixed default
 * tag.
 */
package com.lorvabex.util;

import android.util.Log;

import com.lorvabex.eshop.BuildConfig;

/**
 * 日志工具：只在 BuildConfig.LOG_DEBUG 打开时输出
 */
public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) {
            // String.valueOf turns a null message into the text "null", because Log rejects a null
            // message.
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        if (BuildConfig.LOG_DEBUG) {
            Log.d(TAG, String.valueOf(msg));
        }
    }
}
