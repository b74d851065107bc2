/*
 * Turns a tap on any visible page, including partly visible neighbours, into a move to that page,
 * while normal swiping still works. The down position is saved in screen coordinates; on release,
 * if the finger moved less than the touch slop on both axes, the page under the point is found and
 * selected.
 */
package com.lorvabex.Views;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 两侧露出相邻页的 ViewPager（父布局不裁剪子 View）：点一下露出的页就滑到那一页
 */
public class ClipViewPager extends ViewPager {
    private float downX, downY;

    public ClipViewPager(Context context) {
        super(context);
    }

    public ClipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getRawX();
            downY = ev.getRawY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.abs(ev.getRawX() - downX) < slop && Math.abs(ev.getRawY() - downY) < slop) {
                int page = pageAt(ev.getRawX(), ev.getRawY());
                if (page >= 0 && page != getCurrentItem()) {
                    setCurrentItem(page);
                }
            }
        }
        // Every event still reaches ViewPager, so drags and flings are handled as usual.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 屏幕坐标下被点中的页；页面 View 的 tag 是页码时用 tag，否则按子 View 的布局位置推算页码
     */
    private int pageAt(float rawX, float rawY) {
        int[] loc = new int[2];
        // Child order does not follow page order, so all children are checked; the first whose
        // on-screen rectangle holds the point wins.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.getLocationOnScreen(loc);
            Rect rect = new Rect(loc[0], loc[1], loc[0] + child.getWidth(), loc[1] + child.getHeight());
            if (rect.contains((int) rawX, (int) rawY)) {
                return child.getTag() instanceof Integer ? (Integer) child.getTag() : positionOf(child);
            }
        }
        return -1;
    }

    private int positionOf(View child) {
        // One page step is the content width plus the page margin.
        int pageWidth = getWidth() - getPaddingLeft() - getPaddingRight() + getPageMargin();
        if (pageWidth <= 0) {
            return -1;
        }
        // Example: width 1080, padding 120 each side and margin 20 give a step of 860; a child at
        // left 1840 is page (1840 - 120) / 860 = 2.
        return Math.round((child.getLeft() - getPaddingLeft()) / (float) pageWidth);
    }
}
