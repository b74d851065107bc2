/*
 * Adds its four tabs in the constructor in array order, so tab index 0 carries the first title.
 * Fixed mode with fill gravity gives each tab an equal share of the width.
 */
package com.lorvabex.Views;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * 商城底部标签：首页、分类、购物车、我的（顺序即 ShopActivity.openTab 的位置）
 */
public class MyShopTabLayout extends TabLayout {

    private static final String[] TITLES = {"首页", "分类", "购物车", "我的"};

    public MyShopTabLayout(Context context) {
        this(context, null);
    }

    public MyShopTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTabMode(MODE_FIXED);
        setTabGravity(GRAVITY_FILL);
        for (String title : TITLES) {
            addTab(newTab().setText(title));
        }
    }
}
