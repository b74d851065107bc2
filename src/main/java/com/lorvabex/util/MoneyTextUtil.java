/*
 * Restyles a TextView's current text in place. A leading yuan sign, and everything from the first
 * decimal point on, are drawn smaller.
 */
package com.lorvabex.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

/**
 * 金额显示：把 "￥" 符号和小数部分缩小
 */
public class MoneyTextUtil {

    /**
     * @param proportion 符号和小数部分相对整数部分的大小，如 0.8f
     */
    public static void setMoney(TextView textView, float proportion) {
        String text = textView.getText().toString();
        SpannableString span = new SpannableString(text);
        // Both the full-width and half-width yuan signs are recognized. Only that first character
        // is shrunk.
        if (text.startsWith("￥") || text.startsWith("¥")) {
            span.setSpan(new RelativeSizeSpan(proportion), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int dot = text.indexOf('.');
        // For "¥12.50" the span covers ".50", dot included. Text without a dot keeps its digits
        // full size.
        if (dot >= 0) {
            span.setSpan(new RelativeSizeSpan(proportion), dot, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(span);
    }
}
