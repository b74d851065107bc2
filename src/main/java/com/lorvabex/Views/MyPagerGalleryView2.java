/*
 * Wraps a MyPagerGalleryView in a frame and passes it the icon of each ShopRecommendInfo as an
 * image URL. When the pager sits in a NewPhotoActivity, each page change writes the selected
 * item's title and original price into that activity's text fields. stopTimer only forwards to the
 * inner pager.
 */
package com.lorvabex.Views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvabex.bean.ShopRecommendInfo;
import com.lorvabex.eshop.NewPhotoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐菜轮播：内部是一个 MyPagerGalleryView，图片取各推荐菜的 icon；
 * 在 NewPhotoActivity 里翻页时同步显示当前菜的名称和价格
 */
public class MyPagerGalleryView2 extends FrameLayout {
    /**
     * Created in code and sized to fill the frame, so the pager needs no layout entry.
     */
    private final MyPagerGalleryView gallery;

    public MyPagerGalleryView2(Context context) {
        this(context, null);
    }

    public MyPagerGalleryView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        gallery = new MyPagerGalleryView(context);
        addView(gallery, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void start(final Context context, int[] imageIds, final List<ShopRecommendInfo> infos, int switchTime,
                      LinearLayout ovalLayout, int focusedRes, int normalRes, TextView titleView, List<String> titles) {
        List<String> urls = new ArrayList<>();
        for (ShopRecommendInfo info : infos) {
            urls.add(info.getIcon());
        }
        gallery.start(context, imageIds, urls, switchTime, ovalLayout, focusedRes, normalRes, titleView, titles);
        // Added after gallery.start, because start clears every page change listener; the
        // gallery's own dot and title listener keeps working alongside this one.
        gallery.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The position check keeps the lookup inside infos when the pager has more pages
                // than infos, for example when imageIds are given.
                if (context instanceof NewPhotoActivity && position < infos.size()) {
                    NewPhotoActivity activity = (NewPhotoActivity) context;
                    activity.titleText.setText("" + infos.get(position).getTitle());
                    activity.priceText.setText("¥" + infos.get(position).getOriginal_price());
                }
            }
        });
    }

    public void stopTimer() {
        gallery.stopTimer();
    }
}
