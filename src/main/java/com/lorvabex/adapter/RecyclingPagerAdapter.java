/*
 * Subclasses build pages in getView as a list adapter would. instantiateItem and destroyItem move
 * views between the container and a stack of spare views, and each page's key object is its own
 * view.
 */
package com.lorvabex.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 像 ListView 的 Adapter 一样复用页面 View 的 PagerAdapter：移出的页面放入回收池，
 * 下次 getView 时作为 convertView 传入
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {
    private final List<View> recycled = new ArrayList<>();

    public abstract View getView(int position, View convertView, ViewGroup container);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Takes the most recently recycled view, or null when the pool is empty, in which case
        // getView must build a new page.
        View convertView = recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1);
        View view = getView(position, convertView, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        recycled.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as its
        // key.
        return view == object;
    }
}
