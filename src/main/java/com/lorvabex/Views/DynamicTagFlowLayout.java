/*
 * Builds one clickable 12sp TextView per string and lays them out with FlowLayout's line wrapping.
 * Subclasses change the look only through styleTag. Clicks pass the tag view to whichever listener
 * is set when the click happens, so the listener may be set before or after setTags.
 */
package com.lorvabex.Views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.lorvabex.FlowLayout.FlowLayout;
import com.lorvabex.eshop.R;

import java.util.List;

/**
 * 评论标签：每个文字一个圆角标签，按行自动换行，点击回调被点的标签
 */
public class DynamicTagFlowLayout extends FlowLayout {

    public interface OnTagItemClickListener {
        void onClick(View tagView);
    }

    private OnTagItemClickListener onTagItemClickListener;

    public DynamicTagFlowLayout(Context context) {
        super(context);
    }

    public DynamicTagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagItemClickListener(OnTagItemClickListener listener) {
        this.onTagItemClickListener = listener;
    }

    public void setTags(List<String> tags) {
        // Each call replaces all earlier tags.
        removeAllViews();
        int pad = (int) (5 * getResources().getDisplayMetrics().density);
        for (String tag : tags) {
            TextView tagView = new TextView(getContext());
            tagView.setText(tag);
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            styleTag(tagView);
            // Padding is set after styleTag because setting a background can replace a view's
            // padding with the drawable's own.
            tagView.setPadding(pad * 2, pad, pad * 2, pad);
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagItemClickListener != null) {
                        onTagItemClickListener.onClick(v);
                    }
                }
            });
            MarginLayoutParams lp = new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
            // FlowLayout counts these 5dp margins in each tag's width, so adjacent tags end up
            // 10dp apart.
            lp.setMargins(pad, pad, pad, pad);
            addView(tagView, lp);
        }
    }

    /** 标签样式：圆角黄字 */
    protected void styleTag(TextView tagView) {
        tagView.setTextColor(Color.parseColor("#fdb814"));
        tagView.setBackgroundResource(R.drawable.comment_bg);
    }
}
