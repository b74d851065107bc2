/*
 * Shows a notice dialog whose OK button dismisses it. Back and outside touches also close it
 * because it is cancelable. Each call to show creates a new dialog and replaces the field.
 */
package com.lorvabex.live.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lorvabex.eshop.R;

/**
 * 举报提交成功的提示，点“知道了”关闭
 */
public class LiveInformSuccessDialog {

    private AlertDialog dialog;

    public void show(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_live_inform_success, null);
        layout.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        builder.setView(layout);
        builder.setCancelable(true);
        dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.back_fialog);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        // Only gravity changes here, so width and height keep the AlertDialog defaults.
        window.setAttributes(attributes);
    }
}
