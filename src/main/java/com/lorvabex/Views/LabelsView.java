/*
 * Lays out rounded text labels in rows from left to right, and starts a new row when the next
 * label would pass the right edge. setLabels replaces every child with one TextView per data item
 * and keeps the items in labelData, so a click can hand back the item at its position. onMeasure
 * and onLayout walk the children with the same wrapping rule and use spacing both between labels
 * in a row and between rows. onMeasure sums the row heights into the view's height, and onLayout
 * places each child at a running x and y.
 */
package com.lorvabex.Views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签列表：一个个圆角标签从左到右排，排不下换行；点击标签回调它的数据
 */
public class LabelsView extends ViewGroup {
    /**
     * Gap in pixels, 8dp, used both between labels on a row and between rows.
     */
    private final int spacing;
    private OnLabelClickListener onLabelClickListener;
    /**
     * Items from the last setLabels call, in child order; the click listeners read them by
     * position.
     */
    private final List<Object> labelData = new ArrayList<>();

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }

    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = dp(8);
    }

    /**
     * Converts dp to pixels with the display metrics; the cast drops the fraction.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        onLabelClickListener = listener;
    }

    /**
     * Shows each string unchanged, through a provider that returns the item itself.
     */
    public void setLabels(List<String> labels) {
        setLabels(labels, new LabelTextProvider<String>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, String data) {
                return data;
            }
        });
    }

    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        // Children and data are both cleared first, so each call replaces the old labels; a null
        // list leaves the view empty.
        removeAllViews();
        labelData.clear();
        if (labels == null) {
            return;
        }
        for (int i = 0; i < labels.size(); i++) {
            final TextView label = newLabel();
            final int position = i;
            T data = labels.get(i);
            labelData.add(data);
            // The provider receives the label itself, so it can style the label as well as supply
            // its text.
            label.setText(provider.getLabelText(label, i, data));
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at click time, so a listener set after setLabels
                    // still receives clicks.
                    if (onLabelClickListener != null) {
                        onLabelClickListener.onLabelClick(label, labelData.get(position), position);
                    }
                }
            });
            addView(label);
        }
    }

    private TextView newLabel() {
        TextView label = new TextView(getContext());
        label.setTextSize(13);
        label.setTextColor(Color.parseColor("#666666"));
        label.setGravity(Gravity.CENTER);
        label.setSingleLine(true);
        label.setPadding(dp(12), dp(5), dp(12), dp(5));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#F5F5F5"));
        background.setCornerRadius(dp(14));
        label.setBackground(background);
        return label;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With no width limit nothing wraps, so all labels go on one row.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            maxWidth = Integer.MAX_VALUE;
        }
        int lineWidth = 0;
        int lineHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child gets at most the row width, so a label wider than the row is measured no
            // wider than it; Math.max keeps the size non-negative when padding exceeds the given
            // width.
            measureChild(child, MeasureSpec.makeMeasureSpec(Math.max(maxWidth, 0), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            // A label starts a new row only if the row already holds one. For example, with a row
            // width of 300, spacing 8 and three labels of 100, the row grows to 100, then 208,
            // then 316 > 300, so the third label wraps and height grows by the first row's height
            // plus 8.
            if (lineWidth > 0 && lineWidth + spacing + w > maxWidth) {
                height += lineHeight + spacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            // Spacing is added only between labels, never before the first label on a row.
            lineWidth += (lineWidth > 0 ? spacing : 0) + w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            // widest tracks the longest row, so a wrap_content width shrinks to fit it.
            widest = Math.max(widest, lineWidth);
        }
        // The last row's height is added here because the loop adds a row's height only when the
        // next row begins; with no children the height is just the vertical padding.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right limit in the view's own coordinates, since l and r are relative to the parent.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Same rule as onMeasure, so rows break where the measured height assumed; x past the
            // left padding means the row already holds a label.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            // Each label is followed by the gap, which matches the lineWidth + spacing + w test in
            // onMeasure.
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
