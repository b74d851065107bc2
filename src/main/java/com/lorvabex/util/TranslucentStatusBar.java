/*
 * Sets a solid status bar color from a color resource and chooses dark or light icons from the
 * caller's flag, skipping both below Lollipop. It also reads the status bar height from the system
 * dimension.
 */
package com.lorvabex.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏
 */
public class TranslucentStatusBar {

    /**
     * 设置状态栏颜色
     * @param lightStatusBar 浅色背景时用深色的状态栏文字
     * @param colorRes 状态栏颜色资源
     */
    public static void setImmersiveStatusBar(Activity activity, boolean lightStatusBar, int colorRes) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Clearing the translucent flag and requesting system bar backgrounds is what lets
        // setStatusBarColor take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        // The light status bar flag exists only from Marshmallow on, so older versions keep their
        // default icon color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (lightStatusBar) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    /**
     * 状态栏高度(px)
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the system resource is missing.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
