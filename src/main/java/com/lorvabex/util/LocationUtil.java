/*
 * Returns a view's top-left corner in window coordinates as a new two-element array of x and y.
 */
package com.lorvabex.util;

import android.view.View;

/**
 * 控件位置
 */
public class LocationUtil {

    /**
     * @return 控件左上角在窗口中的坐标 {x, y}
     */
    public static int[] getLocationInWindow(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location;
    }
}
