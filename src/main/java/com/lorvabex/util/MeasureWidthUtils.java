/*
 * Reads the screen width and height in pixels from the display metrics, and converts dp to pixels.
 */
package com.lorvabex.util;

import android.app.Activity;
import android.content.Context;

/**
 * 屏幕宽高
 */
public class MeasureWidthUtils {

    public static int measure(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int measureHi(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(Context context, double dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 28 px rather than 27.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
