/*
 * Paints the status bar with a color darkened by a black overlay of the given alpha. It then picks
 * dark or light status bar icons from the brightness of the result, and does nothing below
 * Lollipop.
 */
package com.lorvabex.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色
 */
public class StatusBarUtil {

    /**
     * @param statusBarAlpha 0-255，叠加在颜色上的黑色的透明度
     */
    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // Darkening multiplies each channel by 1 - alpha/255, so color (200,100,50) with alpha 51
        // gives factor 0.8 and (160,80,40).
        float a = 1 - statusBarAlpha / 255f;
        int shaded = Color.rgb((int) (Color.red(color) * a), (int) (Color.green(color) * a), (int) (Color.blue(color) * a));
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(shaded);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            // The weighted brightness of that example is (160*299+80*587+40*114)/1000 = 99, which
            // is not above 186, so the light flag is cleared and the icons stay light.
            boolean light = (Color.red(shaded) * 299 + Color.green(shaded) * 587 + Color.blue(shaded) * 114) / 1000 > 186;
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
