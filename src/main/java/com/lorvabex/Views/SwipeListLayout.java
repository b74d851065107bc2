/*
 * A FrameLayout that lets the content child be dragged left by at most the menu child's width. The
 * menu is kept flush against the content's right edge, so it slides in with the content.
 * ViewDragHelper drives both the drag and the settle animation. status records the open or closed
 * target, onLayout re-applies it on each layout pass, and setStatus is the only place that changes
 * it and notifies the listener.
 */
package com.lorvabex.Views;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 列表行的侧滑菜单：第一个子 View 是藏在右边的菜单（如删除），第二个是内容；
 * 内容左滑露出菜单，松手时按滑过的距离打开或关上
 */
public class SwipeListLayout extends FrameLayout {
    /**
     * Receives the touch stream from onInterceptTouchEvent and onTouchEvent, and its settle
     * animation is advanced from computeScroll.
     */
    private final ViewDragHelper dragHelper;
    private View menuView;
    private View contentView;
    /**
     * The target state, updated as soon as an animation starts rather than when it ends.
     */
    private Status status = Status.Close;
    private OnSwipeStatusListener listener;

    public enum Status {
        Open, Close
    }

    public interface OnSwipeStatusListener {
        void onStatusChanged(Status status);

        void onStartOpenAnimation();

        void onStartCloseAnimation();
    }

    public SwipeListLayout(Context context) {
        this(context, null);
    }

    public SwipeListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the content child can be captured; the menu moves only through
                // onViewPositionChanged.
                return child == contentView;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A nonzero horizontal range lets the helper capture drags that start on clickable
                // content.
                return menuWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps the content's left edge within [-menuWidth, 0]. With a 200 px menu, a drag
                // to -300 stops at -200 and a drag to 50 stops at 0.
                return Math.max(-menuWidth(), Math.min(0, left));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                // Offsets the menu so its left edge sits at the parent width plus the content's
                // left, directly right of the content.
                menuView.offsetLeftAndRight(getWidth() + left - menuView.getLeft());
                invalidate();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // A leftward fling opens and a rightward one closes. With no velocity, it opens
                // when more than half the menu is shown, e.g. content left -120 with a 200 px
                // menu.
                boolean open = xvel < 0 || (xvel == 0 && -contentView.getLeft() > menuWidth() / 2);
                setStatus(open ? Status.Open : Status.Close, true);
            }
        });
    }

    private int menuWidth() {
        return menuView == null ? 0 : menuView.getWidth();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child order is fixed: index 0 is the menu and index 1 is the content.
        menuView = getChildAt(0);
        contentView = getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Replaces FrameLayout's placement so the status survives relayout: the content is shifted
        // left by the menu width when open, and the menu starts at the parent width plus that
        // shift.
        if (menuView == null || contentView == null) {
            return;
        }
        int offset = status == Status.Open ? -menuWidth() : 0;
        contentView.layout(offset, 0, offset + contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        int menuLeft = getWidth() + offset;
        menuView.layout(menuLeft, 0, menuLeft + menuView.getMeasuredWidth(), menuView.getMeasuredHeight());
    }

    public void setOnSwipeStatusListener(OnSwipeStatusListener listener) {
        this.listener = listener;
    }

    /**
     * 打开或关上菜单，smooth 为 true 时滑动过去
     */
    public void setStatus(Status newStatus, boolean smooth) {
        // Before inflation there are no views to move, so only the status is stored for onLayout
        // to apply later.
        if (contentView == null) {
            status = newStatus;
            return;
        }
        // The start callbacks fire even when newStatus equals the current status.
        if (listener != null) {
            if (newStatus == Status.Open) {
                listener.onStartOpenAnimation();
            } else {
                listener.onStartCloseAnimation();
            }
        }
        int target = newStatus == Status.Open ? -menuWidth() : 0;
        // smoothSlideViewTo returns true when there is distance to cover, and computeScroll then
        // continues the animation. Otherwise both views jump straight to the target.
        if (smooth && dragHelper.smoothSlideViewTo(contentView, target, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            contentView.offsetLeftAndRight(target - contentView.getLeft());
            menuView.offsetLeftAndRight(getWidth() + target - menuView.getLeft());
        }
        Status old = status;
        status = newStatus;
        // onStatusChanged fires only on an actual change, at the moment the animation starts.
        if (old != newStatus && listener != null) {
            listener.onStatusChanged(newStatus);
        }
    }

    public Status getStatus() {
        return status;
    }

    @Override
    public void computeScroll() {
        // Each frame advances the settle animation and schedules another frame until it finishes.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Consumes every event so the drag helper sees the full gesture once it has taken over.
        return true;
    }
}
