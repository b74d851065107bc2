/*
 * Builds a full-width share popup in code: a white vertical column of three centered text rows.
 * The two share rows send clicks to the caller's listener, and the last row closes the popup
 * itself.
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
 * 分享弹窗：微信好友（R.id.weixinghaoyou）、朋友圈（R.id.pengyouquan）和取消；
 * 两个分享项的点击交给页面的 listener
 */
public class RewritePopwindow extends PopupWindow {

    public RewritePopwindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // Each share row carries its resource id, so the single itemsOnClick listener can tell the
        // rows apart by the clicked view's id. The cancel row gets View.NO_ID and its own listener
        // instead.
        layout.addView(item(context, R.id.weixinghaoyou, "微信好友", itemsOnClick));
        layout.addView(item(context, R.id.pengyouquan, "朋友圈", itemsOnClick));
        layout.addView(item(context, View.NO_ID, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take key events such as back. With outside touch enabled and
        // the background set below, a tap outside dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private static TextView item(Activity context, int id, String text, View.OnClickListener listener) {
        TextView view = new TextView(context);
        view.setId(id);
        view.setText(text);
        view.setTextSize(15);
        view.setTextColor(Color.parseColor("#333333"));
        view.setGravity(Gravity.CENTER);
        // 14 dp converted to pixels. For example, at density 3.0 this is 42 px above and below
        // each label.
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        view.setOnClickListener(listener);
        return view;
    }
}
