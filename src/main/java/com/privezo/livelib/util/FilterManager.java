/*
 * On the first getInstance, builds a list of filters that then lives for the whole process. Entry
 * i of the names, icons and lookup-image arrays together make filter i.
 */
package com.privezo.livelib.util;

import com.lorvabex.eshop.R;
import com.privezo.livelib.bean.FilterBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 可选的滤镜：名称、图标和滤镜的颜色查找图（资源 id，推流时解码后交给 setFilter）
 */
public class FilterManager {

    private static final String[] NAMES = {"标准", "浪漫", "清新"};
    private static final int[] ICONS = {R.mipmap.icon_filter_biaozhun, R.mipmap.icon_filter_langman, R.mipmap.icon_filter_qingxin};
    /**
     * Must be the same length as NAMES, because the constructor reads all three arrays with one
     * index.
     */
    private static final int[] FILTERS = {R.mipmap.filter_biaozhun, R.mipmap.filter_langman, R.mipmap.filter_qingxin};

    private static FilterManager instance;

    private final List<FilterBean> filters = new ArrayList<>();

    public static synchronized FilterManager getInstance() {
        if (instance == null) {
            instance = new FilterManager();
        }
        return instance;
    }

    private FilterManager() {
        for (int i = 0; i < NAMES.length; i++) {
            filters.add(new FilterBean(NAMES[i], ICONS[i], FILTERS[i]));
        }
    }

    /**
     * Returns the list itself, not a copy, so a caller's changes are seen by every later caller.
     */
    public List<FilterBean> getFilters() {
        return filters;
    }
}
