/*
 * Declares a list that inherits MyListView's measuring, so it grows to the height of all its rows;
 * its three constructors only pass their arguments on to that parent.
 */
package com.lorvabex.Views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 嵌在滚动布局或列表行中的列表，高度展开到全部行
 */
public class FilpperListvew extends MyListView {

    public FilpperListvew(Context context) {
        super(context);
    }

    public FilpperListvew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilpperListvew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
