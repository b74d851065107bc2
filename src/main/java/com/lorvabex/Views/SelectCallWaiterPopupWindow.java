/*
 * Builds a full-width popup listing fixed service labels, one centered text row each, with every
 * row sending its click to the caller's listener.
 */
package com.lorvabex.Views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvabex.eshop.R;

/**
 * 底部弹出的呼叫服务：各服务项和取消按钮都交给 itemsOnClick 处理（按钮的 tag 是服务名）
 */
public class SelectCallWaiterPopupWindow extends PopupWindow {
    private static final String[] SERVICES = {"呼叫服务员", "加水", "结账", "取消"};

    public SelectCallWaiterPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        LinearLayout menuView = new LinearLayout(context);
        menuView.setOrientation(LinearLayout.VERTICAL);
        menuView.setBackgroundColor(Color.WHITE);
        // 14 dp converted to pixels, shared by the vertical padding of every row.
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        for (String service : SERVICES) {
            TextView item = new TextView(context);
            item.setText(service);
            // The label doubles as the tag, so the shared listener can identify the row. This
            // includes the cancel row, so the listener must dismiss the popup; no row click here
            // dismisses it.
            item.setTag(service);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, pad, 0, pad);
            item.setOnClickListener(itemsOnClick);
            menuView.addView(item);
        }
        setContentView(menuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        // Semi-transparent black (alpha 0xb0) fills the popup behind the white rows.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }
}
