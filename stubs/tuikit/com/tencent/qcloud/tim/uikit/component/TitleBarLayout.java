/*
 * Stand-in for TUIKit (com.tencent.qcloud.tim.uikit): a small working replacement written from the
 * app's callers. TUIKit is not served (it shipped as a source module beside the native IMSDK).
 */
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;

/** A title bar: left icon and title, a middle title, right title and icon. Built in code. */
public class TitleBarLayout extends LinearLayout implements ITitleBarLayout {
    private final ImageView leftIcon;
    private final TextView leftTitle;
    private final TextView middleTitle;
    private final TextView rightTitle;
    private final ImageView rightIcon;

    public TitleBarLayout(Context context) {
        this(context, null);
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(ScreenUtil.getPxByDp(48));
        int padding = ScreenUtil.getPxByDp(12);
        setPadding(padding, 0, padding, 0);
        leftIcon = new ImageView(context);
        leftTitle = title(context, 16);
        middleTitle = title(context, 18);
        middleTitle.setGravity(Gravity.CENTER);
        rightTitle = title(context, 16);
        rightIcon = new ImageView(context);
        addView(leftIcon);
        addView(leftTitle);
        addView(middleTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightTitle);
        addView(rightIcon);
    }

    private static TextView title(Context context, int sp) {
        TextView view = new TextView(context);
        view.setTextColor(Color.BLACK);
        view.setTextSize(sp);
        view.setSingleLine();
        return view;
    }

    @Override
    public void setTitle(String title, POSITION position) {
        switch (position) {
            case LEFT:
                leftTitle.setText(title);
                break;
            case MIDDLE:
                middleTitle.setText(title);
                break;
            case RIGHT:
                rightTitle.setText(title);
                break;
        }
    }

    /** Clicks on the left icon or the left title. */
    public void setOnLeftClickListener(View.OnClickListener listener) {
        leftIcon.setOnClickListener(listener);
        leftTitle.setOnClickListener(listener);
    }

    public void setLeftIcon(int resId) {
        leftIcon.setImageResource(resId);
    }

    public void setRightIcon(int resId) {
        rightIcon.setImageResource(resId);
    }

    public TextView getLeftTitle() {
        return leftTitle;
    }

    public TextView getMiddleTitle() {
        return middleTitle;
    }

    public ImageView getRightIcon() {
        return rightIcon;
    }
}
