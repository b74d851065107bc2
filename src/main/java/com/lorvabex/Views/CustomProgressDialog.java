/*
 * Builds a non-dismissable-by-outside-touch loading dialog in code: a spinning ProgressBar above a
 * grey "加载中..." message, centred with 16dp padding.
 */
package com.lorvabex.Views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvabex.eshop.R;

/**
 * 加载中对话框：转圈的进度条和“加载中...”
 */
public class CustomProgressDialog extends Dialog {
    private ProgressBar progressBar;

    public CustomProgressDialog(Context context) {
        super(context, R.style.CustomDialog);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = (int) (16 * density);
        layout.setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context);
        layout.addView(progressBar);
        TextView message = new TextView(context);
        message.setText("加载中...");
        message.setTextColor(0xFF999999);
        layout.addView(message);
        setContentView(layout);
        // The back key can still cancel it, since the dialog stays cancelable.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        // onStopDialog may have hidden the bar, so each show makes it visible again.
        progressBar.setVisibility(View.VISIBLE);
        super.show();
    }

    /**
     * 对话框关闭后停止转圈
     */
    public void onStopDialog() {
        progressBar.setVisibility(View.GONE);
    }
}
