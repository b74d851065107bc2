/*
 * Reuses DynamicTagFlowLayout's tag building and click routing, changing only the unselected look:
 * grey text on the comment_check_bg background.
 */
package com.lorvabex.Views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorvabex.eshop.R;

/**
 * 可选择的评价标签：每个文字一个未选中样式的标签（灰字），按行自动换行；
 * 点击回调被点的标签，由调用方切换选中样式（选中为白字）
 */
public class DynamicTagCheckFlowLayout extends DynamicTagFlowLayout {

    public DynamicTagCheckFlowLayout(Context context) {
        super(context);
    }

    public DynamicTagCheckFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void styleTag(TextView tagView) {
        tagView.setTextColor(Color.parseColor("#999999"));
        tagView.setBackgroundResource(R.drawable.comment_check_bg);
    }
}
