/*
 * Stand-in for yanzhenjie SwipeRecyclerView (SwipeMenuRecyclerView): a small working replacement
 * written from the app's callers; the served 1.1.4 lacks members the app calls.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A RecyclerView whose rows slide left to show the right-hand menu that the creator builds for
 * their view type; a tap on a menu item goes to the item click listener. Left menus are collected
 * but not shown.
 */
public class SwipeMenuRecyclerView extends RecyclerView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private SwipeMenuCreator creator;
    private SwipeMenuItemClickListener itemClickListener;
    private boolean swipeItemMenuEnabled = true;
    private View row;
    private SwipeMenu menu;
    private boolean dragging;
    private boolean open;
    private float downX;
    private float downY;

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        this.creator = creator;
    }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setSwipeItemMenuEnabled(boolean enabled) {
        swipeItemMenuEnabled = enabled;
    }

    /**
     * The row snaps shut at once because its translation is set straight to 0. In the library,
     * smoothCloseMenu animates the menu closed.
     */
    public void smoothCloseMenu() {
        if (row != null) {
            row.setTranslationX(0);
        }
        row = null;
        open = false;
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
            if (open) {
                return true;
            }
            row = findChildViewUnder(downX, downY);
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging && row != null && creator != null
                && swipeItemMenuEnabled && downX - e.getX() > touchSlop
                && Math.abs(downX - e.getX()) > Math.abs(e.getY() - downY)) {
            menu = new SwipeMenu();
            creator.onCreateMenu(new SwipeMenu(), menu, getChildViewHolder(row).getItemViewType());
            dragging = menu.width() > 0;
            return dragging;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (open) {
            if (e.getActionMasked() == MotionEvent.ACTION_UP) {
                int index = menuItemAt(e.getX(), e.getY());
                if (index < 0) {
                    smoothCloseMenu();
                } else if (itemClickListener != null) {
                    itemClickListener.onItemClick(new SwipeMenuBridge(index), getChildAdapterPosition(row));
                }
            }
            return true;
        }
        if (dragging) {
            float dx = Math.max(-menu.width(), Math.min(0, e.getX() - downX));
            if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
                row.setTranslationX(dx);
            } else if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                dragging = false;
                open = -dx > menu.width() / 2;
                row.setTranslationX(open ? -menu.width() : 0);
            }
            invalidate();
            return true;
        }
        return super.onTouchEvent(e);
    }

    /** Index of the menu item under the point, or -1. */
    private int menuItemAt(float x, float y) {
        if (row == null || y < row.getTop() || y > row.getBottom()) {
            return -1;
        }
        float left = row.getRight() + row.getTranslationX();
        for (int i = 0; i < menu.items.size(); i++) {
            float right = left + menu.items.get(i).width;
            if (x >= left && x < right) {
                return i;
            }
            left = right;
        }
        return -1;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (row == null || menu == null || row.getTranslationX() == 0) {
            return;
        }
        float left = row.getRight() + row.getTranslationX();
        for (SwipeMenuItem item : menu.items) {
            float top = item.height < 0 ? row.getTop() : row.getTop() + (row.getHeight() - item.height) / 2f;
            float bottom = item.height < 0 ? row.getBottom() : top + item.height;
            paint.setColor(item.backgroundColor);
            canvas.drawRect(left, top, left + item.width, bottom, paint);
            if (item.text != null) {
                paint.setColor(item.textColor);
                paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, item.textSize,
                        getResources().getDisplayMetrics()));
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(item.text, left + item.width / 2f, (top + bottom) / 2f - (paint.ascent() + paint.descent()) / 2, paint);
            }
            left += item.width;
        }
    }
}
