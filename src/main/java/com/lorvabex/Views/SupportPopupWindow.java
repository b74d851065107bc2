package com.lorvabex.Views;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow whose drop-down stays below its anchor on Android 7.0 and later, where a
 * full-height popup would otherwise cover the anchor: the height is cut to the space under it.
 */
public class SupportPopupWindow extends PopupWindow {

    public SupportPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getHeight() == -1) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
            setHeight(screenHeight - rect.bottom);
        }
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }
}
