/*
 * Builds one horizontal row in code: a title with weight 1 that takes the free width, then the
 * current price and the struck-through original price pushed to the right edge. Both amounts are
 * shown exactly as passed in, after a fixed currency prefix.
 */
package com.lorvabex.Views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 订单列表中一次加菜的金额行：“加菜”、现价和划掉的原价
 */
public class LayoutAddMealView extends LinearLayout {

    public LayoutAddMealView(Context context, String addMealsFee, String addOriginalPrice) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 5dp in pixels, used for top and bottom padding and, doubled, as the gap before the
        // original price.
        int pad = (int) (5 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);

        TextView title = newText(context, "加菜", "#333333");
        // Zero width with weight 1 makes the title fill whatever width the two prices leave.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        TextView price = newText(context, "现价：¥" + addMealsFee, "#ff5a00");
        addView(price, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TextView original = newText(context, "原价：¥" + addOriginalPrice, "#999999");
        // setFlags replaces all paint flags, so anti-aliasing is set again alongside the
        // strike-through.
        original.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = pad * 2;
        addView(original, lp);
    }

    private static TextView newText(Context context, String text, String color) {
        TextView textView = new TextView(context);
        textView.setText(text);
        // Size is given in sp, so it follows the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(Color.parseColor(color));
        return textView;
    }
}
