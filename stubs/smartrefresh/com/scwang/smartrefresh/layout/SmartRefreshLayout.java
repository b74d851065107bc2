/*
 * Stand-in for SmartRefreshLayout 1.1 (SmartRefreshLayout): a small working replacement
 * written from the app's callers; the real library is not served at the version the app uses.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Lays out its one content child; pulling down at the top refreshes, pulling up at the bottom
 * loads more.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private final TextView header;
    private final TextView footer;
    private final int touchSlop;
    private View content;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore;
    private boolean noMoreData;
    private boolean refreshing;
    private boolean loading;
    private int mode;
    private float downY;
    private float offset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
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
        // Only the first child is taken as content in this stub. The library can also take a
        // header and a footer from the XML children around it.
        content = getChildAt(0);
        addView(header);
        addView(footer);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.makeMeasureSpec(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), MeasureSpec.EXACTLY);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        if (content != null) {
            // wrap_content takes the height of the content.
            boolean exact = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY;
            content.measure(width, exact ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY) : heightMeasureSpec);
            height = exact ? height : content.getMeasuredHeight();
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
        if (content != null) {
            content.layout(0, 0, width, height);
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
        if (mode == 0 && !refreshing && !loading && content != null) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop && enableRefresh && !content.canScrollVertically(-1)) {
                mode = 1;
            } else if (dy < -touchSlop && enableLoadMore && !noMoreData && !content.canScrollVertically(1)) {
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
                    header.setText(offset >= trigger ? "释放立即刷新" : "下拉刷新");
                    footer.setText(-offset >= trigger ? "释放立即加载" : "上拉加载更多");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mode > 0 && offset >= trigger) {
                    moveTo(trigger);
                    refreshing = true;
                    header.setText("正在刷新...");
                    if (refreshListener != null) {
                        refreshListener.onRefresh(this);
                    }
                } else if (mode < 0 && -offset >= trigger) {
                    moveTo(-trigger);
                    loading = true;
                    footer.setText("正在加载...");
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore(this);
                    }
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

    public RefreshState getState() {
        // Only three states are reported in this stub, so a pull in progress reads as None. The
        // library reports drag states such as PullDownToRefresh and ReleaseToRefresh.
        return refreshing ? RefreshState.Refreshing : loading ? RefreshState.Loading : RefreshState.None;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        footer.setText(noMoreData ? "没有更多数据了" : "上拉加载更多");
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // This stub snaps back at once. The library waits briefly, shows a finished state and then
        // animates the header away.
        if (refreshing) {
            refreshing = false;
            header.setText("下拉刷新");
            moveTo(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (loading) {
            loading = false;
            footer.setText(noMoreData ? "没有更多数据了" : "上拉加载更多");
            moveTo(0);
        }
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        // Setting a listener does not turn on load more in this stub. The library does turn it on,
        // unless setEnableLoadMore was called first, so callers here must enable it themselves.
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        // Load more stays as it was here too, unlike the library, which turns it on along with the
        // listener.
        loadMoreListener = listener;
        return this;
    }
}
