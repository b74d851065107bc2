/*
 * Makes the WebView measure to the full height of its content, so a scrolling parent does the
 * scrolling.
 */
package com.lorvabex.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 嵌在滚动页面里的 WebView：按内容全部展开高度，自身不滚动
 */
public class NoScrollWebView extends WebView {

    public NoScrollWebView(Context context) {
        super(context);
    }

    public NoScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, and AT_MOST lets the
        // content set its height up to that.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
