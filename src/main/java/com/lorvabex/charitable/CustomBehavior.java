/*
 * An AppBarLayout behavior that can cut short the app bar's fling as soon as a new nested scroll
 * arrives. The layout-inflation constructor uses reflection to put its own OverScroller in place
 * of HeaderBehavior's scroller; onNestedPreScroll then aborts any fling still running on it.
 * onNestedPreScroll also stops a non-touch nested scroll once the bar's offset is 0. The
 * no-argument constructor installs no scroller, so only the offset check applies there. Touch
 * events pass to the parent behavior unchanged.
 */
package com.lorvabex.charitable;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.lang.reflect.Field;

/**
 * 处理头部折叠与展开可滑动区域问题
 */

public class CustomBehavior extends AppBarLayout.Behavior {

    /**
     * Null when built through the no-argument constructor; the check in onNestedPreScroll covers
     * that case.
     */
    private OverScroller scroller;


    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        // Touch handling goes through handleTouchEvent, which hands it on to the parent behavior.
        return handleTouchEvent(parent, child, ev);
    }

    public CustomBehavior() {
        super();
    }

    public CustomBehavior(Context context, AttributeSet attrs) {
        // This constructor is the one used when the behavior is declared in a layout, and it is
        // the only one that installs the scroller.
        super(context, attrs);
        initScroller(context);
    }


    // 通过反射用自己的OverScroller替换HeaderBehavior的scroller，以便随时中止fling
    private void initScroller(Context ctx) {
        // Makes the call idempotent: a second call keeps the first scroller.
        if (scroller != null) {
            return;
        }
        scroller = new OverScroller(ctx);
        try {
            // The field is looked up three classes above this one, in HeaderBehavior. Any failure is
            // swallowed, and the parent then keeps its own scroller, which this class cannot abort.
            Field scroller = getClass().getSuperclass().getSuperclass().getSuperclass().getDeclaredField("scroller");
            // The inherited field is not public, so access must be forced before it can be set.
            scroller.setAccessible(true);
            scroller.set(this, this.scroller);
        } catch (Exception ignore) {

        }
    }



    //type      type==TYPE_NON_TOUCH代表fling之类的。只是一个标识，不是速度或偏移量之类的
    //dx        水平方向的滑动偏移量大小
    //dy        垂直方向的滑动偏移量大小
    //consumed  输出值，记录已被消费的滑动偏移量
    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {

        // computeScrollOffset returns true while a fling is still animating; aborting it lets the
        // new scroll move the bar instead of competing with the fling.
        if (scroller != null && scroller.computeScrollOffset()) {
            scroller.abortAnimation();
        }
        // An offset of 0 means the app bar sits fully expanded, so a fling-driven nested scroll
        // (TYPE_NON_TOUCH) is stopped at that point.
        if (type == ViewCompat.TYPE_NON_TOUCH && getTopAndBottomOffset() == 0) {
            ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
        }

        // The parent still runs and fills consumed with what the app bar used of dy.
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);

    }



    public boolean handleTouchEvent(CoordinatorLayout coordinatorLayout, AppBarLayout abl, MotionEvent event) {
        event.getActionMasked();

        // The parent behavior decides how the touch moves the app bar.
        return super.onTouchEvent(coordinatorLayout, abl, event);
    }
}
