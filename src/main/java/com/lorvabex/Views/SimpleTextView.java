/*
 * Lays out one horizontal row of two text views created in code: the name, from the android:text
 * attribute, on the left, and a value on the right.
 */
package com.lorvabex.Views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 一行“名称 ... 值”：名称取布局里的 android:text，值由 setVaule 设置，靠右显示
 */
public class SimpleTextView extends LinearLayout {
    private final TextView valueView;

    public SimpleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Reads only android:text, so index 0 below refers to that single attribute.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        TextView nameView = new TextView(context);
        nameView.setText(a.getText(0));
        a.recycle();
        // Zero width with weight 1 makes the name take all remaining space, which pushes the value
        // to the right edge.
        addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        valueView = new TextView(context);
        valueView.setGravity(Gravity.END);
        addView(valueView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setVaule(String value) {
        // A null value shows as empty text.
        valueView.setText(value == null ? "" : value);
    }
}
