/*
 * Draws adapter item views straight onto its canvas, without attaching them, in rows centered on
 * currentItem and shifted by scrollOffset. Touch moves all go through scrollBy, as do scroller
 * deltas fed in by computeScroll for flings and snapping. scrollBy turns accumulated offset into
 * whole-item steps of currentItem and notifies listeners. settle then animates the leftover offset
 * to the nearest row boundary.
 */
package com.lorvabex.Views.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import com.lorvabex.Views.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker: shows visibleItems rows of the adapter's item views with the current item
 * in the middle between two lines. Dragging or flinging scrolls it, and on release it settles on
 * the nearest item; each change of the current item is reported to the changing listeners.
 */
public class WheelView extends View {
    private WheelViewAdapter viewAdapter;
    private int visibleItems = 5;
    private int currentItem;
    /**
     * Cached row height in pixels, measured from item 0; 0 means not yet measured.
     */
    private int itemHeight;
    /** Scroll offset in pixels from the current item, positive when dragged down. */
    private int scrollOffset;
    private float lastY;
    private VelocityTracker velocityTracker;
    private final OverScroller scroller;
    /**
     * Scroller position already passed to scrollBy, so each frame applies only the new delta.
     */
    private int lastScrollerY;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final Paint linePaint = new Paint();
    /**
     * Passed to the adapter as the parent so item layouts can be inflated with layout params; it
     * is never added to this view.
     */
    private final FrameLayout itemParent;
    /**
     * One item view per drawing slot, handed back to the adapter as the convert view for the same
     * slot.
     */
    private final List<View> recycled = new ArrayList<>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Redraws so the rows show the adapter's new data.
            invalidate();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        linePaint.setColor(Color.parseColor("#E5E5E5"));
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        itemParent = new FrameLayout(context);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // Dropping the cached views and height makes the new adapter's rows get measured afresh.
        recycled.clear();
        itemHeight = 0;
        currentItem = 0;
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int count() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void setCurrent(int index) {
        int old = currentItem;
        currentItem = index;
        // Listeners hear only real changes, with the old and the new index.
        if (old != index) {
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
        }
    }

    private View itemView(int index, int slot, int width) {
        View convert = slot < recycled.size() ? recycled.get(slot) : null;
        // Indexes outside the data, above the first row or below the last, get the adapter's empty
        // item.
        View view = index >= 0 && index < count() ? viewAdapter.getItem(index, convert, itemParent)
                : viewAdapter.getEmptyItem(convert, itemParent);
        if (slot < recycled.size()) {
            recycled.set(slot, view);
        } else {
            recycled.add(view);
        }
        // Exact width and unbounded height, so the item's own measured height becomes the row
        // height.
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, width, view.getMeasuredHeight());
        return view;
    }

    private int itemHeight(int width) {
        if (itemHeight == 0 && viewAdapter != null) {
            // At least 1, so scroll arithmetic never divides by zero.
            itemHeight = Math.max(itemView(0, 0, Math.max(width, 1)).getMeasuredHeight(), 1);
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = viewAdapter == null ? 0 : itemHeight(width) * visibleItems;
        // E.g. 40 px rows and 5 visible items request 200 px plus padding.
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewAdapter == null || getWidth() == 0) {
            return;
        }
        int h = itemHeight(getWidth());
        int center = getHeight() / 2;
        // One extra row beyond each visible edge fills the gap while scrolling. For 5 visible
        // items, i runs from -3 to 3: seven rows in slots 0 to 6.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            View view = itemView(currentItem + i, i + half, getWidth());
            // Each row's top is offset from the centered current row. E.g. with height 200 and 40
            // px rows, the current row's top is 80 plus scrollOffset.
            int top = center - h / 2 + i * h + scrollOffset;
            canvas.save();
            canvas.translate(0, top);
            view.draw(canvas);
            canvas.restore();
        }
        // The two lines bracket the current row's resting position.
        canvas.drawLine(0, center - h / 2f, getWidth(), center - h / 2f, linePaint);
        canvas.drawLine(0, center + h / 2f, getWidth(), center + h / 2f, linePaint);
    }

    /**
     * Moves the wheel by dy pixels, stepping the current item whenever a whole item has passed.
     */
    private void scrollBy(int dy) {
        int h = Math.max(itemHeight, 1);
        scrollOffset += dy;
        // Integer division truncates toward zero, so only a full row of offset steps. E.g. row 40,
        // current 5, offset 30 plus dy 20 = 50 gives steps 1, current 4 and offset 10. Positive
        // offset moves toward lower indexes.
        int steps = scrollOffset / h;
        int target = currentItem - steps;
        int clamped = Math.max(0, Math.min(count() - 1, target));
        scrollOffset -= (currentItem - clamped) * h;
        // Hitting either end drops the leftover offset and stops any fling; e.g. dragging down 50
        // at item 0 leaves offset 0.
        if (clamped != target) {
            scrollOffset = 0;
            scroller.forceFinished(true);
        }
        setCurrent(clamped);
        invalidate();
    }

    private void settle() {
        int h = Math.max(itemHeight, 1);
        // More than half a row off moves on to the next row boundary, which scrollBy turns into a
        // step; otherwise it returns to the current one. E.g. with row 40, offset 25 scrolls 15
        // more and offset 10 scrolls back 10.
        int target = Math.abs(scrollOffset) > h / 2 ? (scrollOffset > 0 ? h : -h) : 0;
        lastScrollerY = 0;
        scroller.startScroll(0, 0, 0, target - scrollOffset, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollBy(y - lastScrollerY);
            lastScrollerY = y;
            // A fling that stops between rows is followed by a snap.
            if (scroller.isFinished() && scrollOffset != 0) {
                settle();
            }
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled or empty wheels decline touches, leaving them to other views.
        if (!isEnabled() || count() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                // Keeps scrolling parents from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                scrollBy((int) (event.getY() - lastY));
                // Advances lastY only by the whole pixels applied, so fractional movement carries
                // over to the next event.
                lastY += (int) (event.getY() - lastY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                // In pixels per second, because computeCurrentVelocity was given 1000.
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > 300) {
                    lastScrollerY = 0;
                    // Fling distance is bounded to the total height of all rows in either
                    // direction; scrollBy still clamps at the ends.
                    scroller.fling(0, 0, 0, velocity, 0, 0, -itemHeight * count(), itemHeight * count());
                    invalidate();
                } else {
                    settle();
                }
                break;
        }
        return true;
    }
}
