/*
 * Watches every global layout of the activity's decor view and compares the visible window height
 * with a stored baseline. It reports the keyboard appearing or disappearing, together with the
 * keyboard's height.
 */
package com.lorvabex.util.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘弹出和收起：窗口可见高度变小超过 200px 视为弹出，变回来视为收起，回调键盘高度
 */
public class SoftKeyBoardListener {

    private static final int MIN_KEYBOARD_HEIGHT = 200;

    private final View rootView;
    /**
     * 上次的可见高度，0 表示还没量过
     */
    private int visibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    private SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int height = r.height();
                // The first layout only records the baseline, so no callback fires for it.
                if (visibleHeight == 0) {
                    visibleHeight = height;
                    return;
                }
                // The baseline moves only on a change of more than 200 px: going from 1800 to 1000
                // reports keyBoardShow(800) and keeps 1000, and going back to 1800 reports
                // keyBoardHide(800).
                if (visibleHeight - height > MIN_KEYBOARD_HEIGHT) {
                    if (listener != null) {
                        listener.keyBoardShow(visibleHeight - height);
                    }
                    visibleHeight = height;
                } else if (height - visibleHeight > MIN_KEYBOARD_HEIGHT) {
                    if (listener != null) {
                        listener.keyBoardHide(height - visibleHeight);
                    }
                    visibleHeight = height;
                }
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        // Each call adds another layout listener to the decor view; the observer holds the new
        // instance, so it lives as long as the view does.
        new SoftKeyBoardListener(activity).listener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
