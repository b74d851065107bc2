/*
 * EditText that, after each edit, rebuilds its text from the digits alone, with a space after the
 * third and seventh digit. The watcher's before and after callbacks cooperate through two fields.
 * formatting blocks re-entry while the watcher writes the reformatted text back. deletedSpaceAt
 * makes a backspace over a space delete the digit before it instead.
 */
package com.lorvabex.Views;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * 手机号输入框：输入时按 3-4-4 位加空格显示（138 1234 5678），getPhoneText 取去掉空格的号码
 */
public class ZpPhoneEditText extends AppCompatEditText {

    /**
     * True while afterTextChanged writes its own result back, so the callbacks this triggers are
     * ignored.
     */
    private boolean formatting;

    /**
     * Index of a single space the user just deleted, or -1.
     */
    private int deletedSpaceAt = -1;

    public ZpPhoneEditText(Context context) {
        super(context);
        init();
    }

    public ZpPhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZpPhoneEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_PHONE);
        // 13 characters fit 11 digits plus the two spaces.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Records only a one-character deletion of a space made by the user, not by the
                // formatter.
                deletedSpaceAt = (!formatting && count == 1 && after == 0 && s.charAt(start) == ' ') ? start : -1;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                String text = s.toString();
                if (deletedSpaceAt > 0 && deletedSpaceAt <= text.length()) {
                    // Drops the digit before the deleted space; otherwise formatting would simply
                    // re-insert the space. E.g. deleting the space at 3 in 138 1234 leaves
                    // 1381234, this removes the 8, and the result is 131 234.
                    text = text.substring(0, deletedSpaceAt - 1) + text.substring(deletedSpaceAt);
                }
                deletedSpaceAt = -1;
                // Non-digits are discarded, so pasted text with other separators is reformatted
                // too.
                String digits = text.replaceAll("[^0-9]", "");
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    if (i == 3 || i == 7) {
                        sb.append(' ');
                    }
                    sb.append(digits.charAt(i));
                }
                // Writes back only when the text differs, because replace fires the watcher again.
                if (!sb.toString().equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), sb);
                    formatting = false;
                }
            }
        });
    }

    /**
     * 去掉空格后的手机号
     */
    public String getPhoneText() {
        return getText() == null ? "" : getText().toString().replace(" ", "");
    }
}
