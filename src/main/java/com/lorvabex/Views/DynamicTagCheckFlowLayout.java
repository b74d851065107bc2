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
 * 可选择的评价标签：每个文字一个未选中样式的标签（灰字），按行自动换行；
 * 点击回调被点的标签，由调用方切换选中样式（选中为白字）
 */
public class DynamicTagCheckFlowLayout extends FlowLayout {

    public interface OnTagItemClickListener {
        void onClick(View tagView);
    }

    private OnTagItemClickListener onTagItemClickListener;

    public DynamicTagCheckFlowLayout(Context context) {
        super(context);
    }

    public DynamicTagCheckFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagItemClickListener(OnTagItemClickListener listener) {
        this.onTagItemClickListener = listener;
    }

    public void setTags(List<String> tags) {
        removeAllViews();
        int pad = (int) (5 * getResources().getDisplayMetrics().density);
        for (String tag : tags) {
            TextView tagView = new TextView(getContext());
            tagView.setText(tag);
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tagView.setTextColor(Color.parseColor("#999999"));
            tagView.setBackgroundResource(R.drawable.comment_check_bg);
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
            lp.setMargins(pad, pad, pad, pad);
            addView(tagView, lp);
        }
    }
}
