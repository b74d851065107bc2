/*
 * Draws a grey cross inside the text field's right padding while the field has focus and text, and
 * clears the text on a tap near the right edge. Both text changes and focus changes go through
 * updateClear(), which stores the result in showClear. onDraw and onTouchEvent both read
 * showClear, so the cross is drawn and tappable in exactly the same states.
 */
package com.lorvabex.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有内容且获得焦点时右边显示 ×，点击清空
 */
public class ClearEditText extends EditText {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 16dp in pixels; it sets the cross position and size, the extra right padding and the tap
     * zone.
     */
    private final float iconSize;
    private boolean showClear;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        iconSize = 16 * getResources().getDisplayMetrics().density;
        paint.setColor(Color.parseColor("#BBBBBB"));
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        // Adds 1.5 icon widths of right padding so text stops before the cross; at density 3 that
        // is 72 px.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + (int) (iconSize * 1.5f), getPaddingBottom());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClear();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClear();
    }

    private void updateClear() {
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        // Redraws only when visibility actually changes, not on every keystroke.
        if (show != showClear) {
            showClear = show;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showClear) {
            // Adding getScrollX keeps the cross at the visible right edge while long text is
            // scrolled, since the canvas is scrolled with it.
            float cx = getScrollX() + getWidth() - iconSize;
            float cy = getHeight() / 2f;
            // Each arm reaches a third of the icon size from the centre, so the cross spans two
            // thirds of it.
            float h = iconSize / 3;
            canvas.drawLine(cx - h, cy - h, cx + h, cy + h, paint);
            canvas.drawLine(cx - h, cy + h, cx + h, cy - h, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (showClear && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() > getWidth() - iconSize * 2) {
            // Clearing fires onTextChanged, which hides the cross again.
            setText("");
            // Consuming the release keeps EditText from also handling it as a tap in the text.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
