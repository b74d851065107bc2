/*
 * ViewPager that wraps both of its touch entry points in a catch for IllegalArgumentException.
 */
package com.lorvabex.Views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 看大图用的 ViewPager：图片缩放时多点触控会让 ViewPager 抛出越界异常，这里吞掉它
 */
public class SuperViewPager extends ViewPager {

    public SuperViewPager(Context context) {
        super(context);
    }

    public SuperViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false means the pager does not intercept this one event, so the child
            // keeps it and the next event is processed normally.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // The failed event is reported as unhandled instead of propagating out of touch
            // dispatch.
            return false;
        }
    }
}
