/*
 * Reports a repeat click when the same id is clicked again within one second, with one shared
 * timestamp for the whole app.
 */
package com.lorvabex.util;

/**
 * 防止按钮连续点击
 */
public class ButtonUtils {
    private static final long DIFF = 1000;
    private static long lastClickTime;
    private static int lastButtonId = -1;

    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(-1);
    }

    /**
     * 同一个按钮在一秒内再次点击时为 true
     */
    public static synchronized boolean isFastDoubleClick(int buttonId) {
        long time = System.currentTimeMillis();
        // Every call records its time, even a rejected one, so taps 600 ms apart keep returning
        // true. A different id always returns false.
        boolean fast = lastButtonId == buttonId && time - lastClickTime < DIFF;
        lastButtonId = buttonId;
        lastClickTime = time;
        return fast;
    }
}
