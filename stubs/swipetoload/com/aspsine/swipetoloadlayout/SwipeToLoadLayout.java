/*
 * Stand-in for SwipeToLoadLayout 1.0 (SwipeToLoadLayout): a small working replacement
 * written from the app's callers; the real library is not served.
 */
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Lays out its target (the child with id swipe_target, or its only child); pulling down at the
 * top refreshes, pulling up at the bottom loads more.
 */
public class SwipeToLoadLayout extends ViewGroup {
    private final TextView header;
    private final TextView footer;
    private final int touchSlop;
    private View target;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private int mode;
    private float downY;
    private float offset;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // These text bars are built in code with fixed labels. The library instead uses header and
        // footer views that the app places as children, with the ids swipe_refresh_header and
        // swipe_load_more_footer.
        header = bar(context, "下拉刷新");
        footer = bar(context, "上拉加载更多");
    }

    private TextView bar(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setVisibility(INVISIBLE);
        view.setText(text);
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        target = findViewById(getResources().getIdentifier("swipe_target", "id", getContext().getPackageName()));
        if (target == null) {
            target = getChildAt(0);
        }
        addView(header);
        addView(footer);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.makeMeasureSpec(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), MeasureSpec.EXACTLY);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        if (target != null) {
            // wrap_content takes the height of the content.
            boolean exact = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY;
            target.measure(width, exact ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY) : heightMeasureSpec);
            height = exact ? height : target.getMeasuredHeight();
        }
        setMeasuredDimension(MeasureSpec.getSize(width), height);
        int barHeight = MeasureSpec.makeMeasureSpec((int) (60 * getResources().getDisplayMetrics().density), MeasureSpec.EXACTLY);
        header.measure(width, barHeight);
        footer.measure(width, barHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (target != null) {
            target.layout(0, 0, width, height);
        }
        header.layout(0, -header.getMeasuredHeight(), width, 0);
        footer.layout(0, height, width, height + footer.getMeasuredHeight());
    }

    private void moveTo(float y) {
        offset = y;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(y);
        }
        // The bars lie outside the layout and show only while pulled into it.
        header.setVisibility(y > 0 ? VISIBLE : INVISIBLE);
        footer.setVisibility(y < 0 ? VISIBLE : INVISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            mode = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startDrag(ev);
        }
        return mode != 0;
    }

    /** Decides from a move whether this is a pull down at the top or a pull up at the bottom. */
    private void startDrag(MotionEvent ev) {
        if (mode == 0 && !refreshing && !loadingMore && target != null) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop && refreshEnabled && !target.canScrollVertically(-1)) {
                mode = 1;
            } else if (dy < -touchSlop && loadMoreEnabled && !target.canScrollVertically(1)) {
                mode = -1;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int trigger = header.getMeasuredHeight();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                startDrag(ev);
                if (mode != 0) {
                    float y = (ev.getY() - downY) / 2;
                    moveTo(mode > 0 ? Math.max(0, y) : Math.min(0, y));
                    header.setText(offset >= trigger ? "释放刷新" : "下拉刷新");
                    footer.setText(-offset >= trigger ? "释放加载" : "上拉加载更多");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mode > 0 && offset >= trigger) {
                    setRefreshing(true);
                } else if (mode < 0 && -offset >= trigger) {
                    setLoadingMore(true);
                } else {
                    moveTo(0);
                }
                mode = 0;
                break;
            default:
                break;
        }
        return true;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enable) {
        refreshEnabled = enable;
    }

    public void setLoadMoreEnabled(boolean enable) {
        loadMoreEnabled = enable;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /**
     * true shows the header and calls onRefresh; false puts the target back.
     */
    public void setRefreshing(boolean refreshing) {
        if (this.refreshing == refreshing) {
            return;
        }
        this.refreshing = refreshing;
        header.setText(refreshing ? "正在刷新..." : "下拉刷新");
        // The target jumps to the refreshing position in one step, and onRefresh is called right
        // away. The library scrolls there with an animation.
        moveTo(refreshing ? header.getMeasuredHeight() : 0);
        if (refreshing && refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * true shows the footer and calls onLoadMore; false puts the target back.
     */
    public void setLoadingMore(boolean loadingMore) {
        if (this.loadingMore == loadingMore) {
            return;
        }
        this.loadingMore = loadingMore;
        footer.setText(loadingMore ? "正在加载..." : "上拉加载更多");
        // As with refreshing, the footer is pulled in at once with no scroll animation, unlike the
        // library.
        moveTo(loadingMore ? -footer.getMeasuredHeight() : 0);
        if (loadingMore && loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }
}
