/*
 * Rewrites the text after each edit and writes it back only when the result differs.
 */
package com.lorvabex.Views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 金额输入：只允许一个小数点、最多两位小数，以 "." 开头时补成 "0."
 */
public class MoneyTextWatcher implements TextWatcher {
    private final EditText editText;

    public MoneyTextWatcher(EditText editText, Context context) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // For example, ".123" becomes "0.123" here, and the decimal step then cuts it to "0.12".
        String fixed = text;
        if (fixed.startsWith(".")) {
            fixed = "0" + fixed;
        }
        int dot = fixed.indexOf('.');
        if (dot >= 0) {
            // Dots after the first are dropped from the decimal part, so "1.2.3" becomes "1.23".
            String decimals = fixed.substring(dot + 1).replace(".", "");
            fixed = fixed.substring(0, dot + 1) + (decimals.length() > 2 ? decimals.substring(0, 2) : decimals);
        }
        // setText fires this watcher again; on that pass the text already fits, so the equality
        // check ends the cycle.
        if (!fixed.equals(text)) {
            editText.setText(fixed);
            // Puts the cursor after the last character of the corrected text.
            editText.setSelection(fixed.length());
        }
    }
}
