/*
 * Builds its whole view in code, with no layout file: a white vertical panel holding a message, a
 * confirm button and a close link, shown as a support DialogFragment. The only outward hook is an
 * optional OnConfirmListener, and it runs before the dismissal. The window background is cleared
 * in onStart, because the dialog's window only exists by then.
 */
package com.lorvabex.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 支付后掉落爆品菜的弹框："去看看" 回调 OnConfirmListener 并关闭，"关闭" 只关闭
 */
public class HotFoodDialog extends DialogFragment {

    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * Held in a plain field and not in the arguments, so a fragment the system recreates has no
     * listener and confirm then only dismisses.
     */
    private OnConfirmListener onConfirmListener;

    public static HotFoodDialog newInstance() {
        return new HotFoodDialog();
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.onConfirmListener = listener;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Sixteen dp turned into pixels; at density 3 this gives 48 px, which then sets the panel
        // padding, the button margin and the button padding.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        TextView message = new TextView(getContext());
        message.setText("恭喜您获得一份爆品菜，邀请好友助力即可免费领取");
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        message.setTextColor(Color.parseColor("#333333"));
        message.setGravity(Gravity.CENTER);
        TextView confirm = new TextView(getContext());
        confirm.setText("去看看");
        confirm.setTextColor(Color.WHITE);
        confirm.setBackgroundColor(Color.parseColor("#fdb814"));
        confirm.setGravity(Gravity.CENTER);
        // Horizontal padding is twice pad and vertical padding is half of it; at density 3 that is
        // 96 px by 24 px.
        confirm.setPadding(pad * 2, pad / 2, pad * 2, pad / 2);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; with none set, confirm behaves like close.
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm();
                }
                // Dismissal follows the callback, so the listener runs while the dialog is still
                // attached.
                dismiss();
            }
        });
        TextView close = new TextView(getContext());
        close.setText("关闭");
        close.setTextColor(Color.parseColor("#999999"));
        close.setPadding(0, pad / 2, 0, 0);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(message);
        // The top margin is applied only to the confirm button, which spaces it pad pixels below
        // the message.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = pad;
        root.addView(confirm, lp);
        root.addView(close);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is used as an embedded view rather than shown as a
        // dialog, so both checks are needed.
        if (getDialog() != null && getDialog().getWindow() != null) {
            // A transparent window background means only the root's white panel is visible,
            // without the default dialog frame.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
