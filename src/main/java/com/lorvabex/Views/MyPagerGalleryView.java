/*
 * Shows a paging row of images, taken from resource ids when given and otherwise from URLs loaded
 * with Glide, and moves to the next page on a timer. start stores every setting, installs an
 * adapter that builds one ImageView per page, rebuilds the indicator dots, marks page 0 and
 * schedules the timer. Page selection leads to showPosition, which repaints the dots and the
 * title. The timer is the nextPage runnable on a main-thread Handler; start, stopTimer and the
 * attach and detach callbacks remove it before any new post.
 */
package com.lorvabex.Views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorvabex.eshop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：按间隔自动翻页并循环，下面的小圆点标出当前页，点击图片回调当前位置
 */
public class MyPagerGalleryView extends ViewPager {
    /**
     * Main looper, so the runnable changes pages on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The pager's own list of URLs; start copies the caller's items into it.
     */
    private final List<String> urls = new ArrayList<>();
    private int[] imageIds;
    private LinearLayout ovalLayout;
    private int focusedRes;
    private int normalRes;
    private TextView titleView;
    private List<String> titles;
    private int switchTime;
    private MyOnItemClickListener onItemClickListener;

    public interface MyOnItemClickListener {
        void onItemClick(int curIndex, List<String> array);
    }

    /**
     * Advances one page and wraps around: with 3 pages, page 2 goes to 0. It reposts itself even
     * with one page or none, so the timer keeps running until stopTimer.
     */
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            int count = count();
            if (count > 1) {
                setCurrentItem((getCurrentItem() + 1) % count, true);
            }
            handler.postDelayed(this, switchTime);
        }
    };

    public MyPagerGalleryView(Context context) {
        super(context);
    }

    public MyPagerGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Resource ids take precedence whenever they are set, and the URL list then plays no part in
     * the page count or the images.
     */
    private int count() {
        return imageIds != null ? imageIds.length : urls.size();
    }

    /**
     * @param imageIds   本地图片（为 null 时用 imageUrls）
     * @param switchTime 自动翻页间隔（毫秒）
     * @param ovalLayout 放小圆点的布局，focusedRes / normalRes 为当前页和其他页的圆点
     * @param titleView  显示当前页标题的文字（可为 null），titles 为各页标题
     */
    public void start(final Context context, int[] imageIds, List<String> imageUrls, int switchTime,
                      LinearLayout ovalLayout, int focusedRes, int normalRes, TextView titleView, List<String> titles) {
        this.imageIds = imageIds;
        // Cleared before copying, so a repeated start replaces the URLs rather than appending to
        // them.
        urls.clear();
        if (imageUrls != null) {
            urls.addAll(imageUrls);
        }
        this.switchTime = switchTime;
        this.ovalLayout = ovalLayout;
        this.focusedRes = focusedRes;
        this.normalRes = normalRes;
        this.titleView = titleView;
        this.titles = titles;
        // A new adapter on each start, so the pager rebuilds all pages from the new data.
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return count();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Read through the outer instance, so the adapter uses the ids set by the latest
                // start.
                if (MyPagerGalleryView.this.imageIds != null) {
                    imageView.setImageResource(MyPagerGalleryView.this.imageIds[position]);
                } else {
                    Glide.with(context).load(urls.get(position)).placeholder(R.mipmap.img_default_banner)
                            .error(R.mipmap.img_default_banner).into(imageView);
                }
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            // Reports the page index together with the pager's own URL list.
                            onItemClickListener.onItemClick(position, urls);
                        }
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // isViewFromObject compares by identity because instantiateItem returns the view
                // itself, which is removed here.
                container.removeView((View) object);
            }
        });
        // Removes listeners from earlier start calls so a selection is not handled twice; it also
        // drops listeners added by others, so those must be added after start.
        clearOnPageChangeListeners();
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });
        // The dots must exist before showPosition colors them.
        initOvals();
        showPosition(0);
        // Cancels any pending tick before scheduling, so repeated start calls do not stack timers;
        // a switchTime of zero or less leaves the pager still.
        stopTimer();
        if (switchTime > 0) {
            handler.postDelayed(nextPage, switchTime);
        }
    }

    private void initOvals() {
        if (ovalLayout == null) {
            return;
        }
        ovalLayout.removeAllViews();
        // 6dp dots with a 3dp margin on each side, one per page; they get their image only in
        // showPosition.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            ovalLayout.addView(dot, params);
        }
    }

    private void showPosition(int position) {
        if (ovalLayout != null) {
            for (int i = 0; i < ovalLayout.getChildCount(); i++) {
                ((ImageView) ovalLayout.getChildAt(i)).setImageResource(i == position ? focusedRes : normalRes);
            }
        }
        // Skips the title when the list has none for this page; with 4 pages and 3 titles, page 3
        // leaves the previous title showing.
        if (titleView != null && titles != null && position < titles.size()) {
            titleView.setText(titles.get(position));
        }
    }

    public void setMyOnItemClickListener(MyOnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * 停止自动翻页
     */
    public void stopTimer() {
        handler.removeCallbacks(nextPage);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the timer when the view is attached again, removing it first so it is not
        // queued twice.
        stopTimer();
        if (switchTime > 0) {
            handler.postDelayed(nextPage, switchTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the ticks once the view is detached, so no queued runnable keeps paging a view
        // that is off the window.
        stopTimer();
        super.onDetachedFromWindow();
    }
}
