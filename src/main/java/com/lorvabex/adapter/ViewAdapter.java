/*
 * Makes a ViewPager look endless by reporting Integer.MAX_VALUE pages and mapping each page to
 * views.get(position % size), so a few views are shared by many positions. livePositions holds the
 * positions that are currently instantiated. destroyItem uses it to keep a view attached while
 * another live position still shows that view.
 */
package com.lorvabex.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 循环滑动的 ViewPager 适配器：第 position 页显示 views.get(position % size)
 */
public class ViewAdapter extends PagerAdapter {
    private final List<View> views;
    private final Set<Integer> livePositions = new HashSet<>();

    public ViewAdapter(Context context, List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // An empty list gives zero pages, which also keeps the modulo in instantiateItem from
        // dividing by zero.
        return views.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position % views.size());
        // 页数少时相邻两页可能是同一个 View，先从原位置移走
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        // Recorded so destroyItem can tell whether this view is still in use at another position.
        livePositions.add(position);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        livePositions.remove(position);
        // 同一个 View 还被别的位置使用时不移除
        for (int live : livePositions) {
            // With 3 views, destroying position 4 while position 7 is live gives 7 % 3 == 4 % 3 ==
            // 1, so view 1 stays attached.
            if (live % views.size() == position % views.size()) {
                return;
            }
        }
        container.removeView((View) object);
    }
}
