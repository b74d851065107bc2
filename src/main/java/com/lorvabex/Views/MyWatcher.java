/*
 * Enforces its limits one edit at a time: each fixing edit returns at once and relies on the
 * re-entry to check the rest.
 */
package com.lorvabex.Views;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 数字输入限制：整数部分最多 integerDigits 位（-1 不限），小数部分最多 decimalDigits 位，
 * 只保留一个小数点，以 "." 开头时补成 "0."
 */
public class MyWatcher implements TextWatcher {
    private final int integerDigits;
    private final int decimalDigits;

    public MyWatcher(int integerDigits, int decimalDigits) {
        this.integerDigits = integerDigits;
        this.decimalDigits = decimalDigits;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Each fix edits the Editable, which calls this watcher again; the text settles once it fits.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // For example, ".5" becomes "0.5".
        if (text.startsWith(".")) {
            s.insert(0, "0");
            return;
        }
        int dot = text.indexOf('.');
        if (dot >= 0) {
            // Removes one extra dot per pass, so "1.2.3" becomes "1.23", and the next pass checks
            // the decimals.
            int second = text.indexOf('.', dot + 1);
            if (second >= 0) {
                s.delete(second, second + 1);
                return;
            }
            // With decimalDigits 2, "1.234" loses its last digit and becomes "1.23".
            if (text.length() - dot - 1 > decimalDigits) {
                s.delete(dot + 1 + decimalDigits, text.length());
                return;
            }
        }
        int intLength = dot >= 0 ? dot : text.length();
        // Deletes the excess integer digits just before the dot; with integerDigits 3, "1234.5"
        // becomes "123.5".
        if (integerDigits >= 0 && intLength > integerDigits) {
            s.delete(integerDigits, intLength);
        }
    }
}
