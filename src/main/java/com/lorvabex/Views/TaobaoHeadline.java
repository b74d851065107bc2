/*
 * ViewFlipper that shows one single-line text per title and, when there is more than one, cycles
 * through them every 3 seconds. Each change slides the new line up from below while the old one
 * slides up and out, over 500 ms.
 */
package com.lorvabex.Views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 头条滚动：单行文字，每 3 秒向上滚出下一条，循环播放
 */
public class TaobaoHeadline extends ViewFlipper {

    public TaobaoHeadline(Context context) {
        this(context, null);
    }

    public TaobaoHeadline(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        // Offsets are fractions of the child's own height, so 1 means one line below and -1 one
        // line above.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

    public void setData(List<String> titles) {
        // Flipping stops before the children are replaced and restarts only for more than one
        // title. A single title therefore stays still, and an empty list shows nothing.
        stopFlipping();
        removeAllViews();
        for (String title : titles) {
            TextView textView = new TextView(getContext());
            textView.setText(title);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setTextColor(Color.parseColor("#333333"));
            addView(textView);
        }
        if (titles.size() > 1) {
            startFlipping();
        }
    }
}
