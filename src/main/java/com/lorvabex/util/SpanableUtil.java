/*
 * Returns a copy of the text with the characters from start up to, but not including, end shrunk
 * to 60% size. A null result comes back for negative indexes, empty text, indexes past the length,
 * or start not below end. For example, "12.50" with 2 and 5 shrinks ".50".
 */
package com.lorvabex.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;

public class SpanableUtil {

    public static SpannableString genSpanaleString(String s, int start, int end) {
        if (start < 0 || end < 0) {
            return null;
        }
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        if (start > s.length() || end > s.length() || start >= end) {
            return null;
        }

        SpannableString result = new SpannableString(s);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.6f);
        result.setSpan(sizeSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }
}
