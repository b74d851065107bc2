/*
 * Sets tab labels from a list after the tabs exist, and leaves creating the tabs to whatever fills
 * the layout.
 */
package com.lorvabex.Views;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

import java.util.List;

/**
 * TabLayout：和 ViewPager 绑定后，用 setTitle 依次给各个 tab 设标题（适配器不提供页标题）
 */
public class MyTabLayout extends TabLayout {

    public MyTabLayout(Context context) {
        super(context);
    }

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 第 i 个标题给第 i 个 tab；tab 少于标题时多出的标题忽略
     */
    public void setTitle(List<String> titles) {
        // Stops at the smaller of the two counts; extra tabs keep their old text, and an index
        // with no tab is skipped.
        for (int i = 0; i < titles.size() && i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            if (tab != null) {
                tab.setText(titles.get(i));
            }
        }
    }
}
