/*
 * Builds a bottom-anchored, full-width AlertDialog that lists report reasons. showDialog inflates
 * one row per reason into ll_reason; tapping a row dismisses the dialog and hands that reason to
 * the callback. The callback field is read at tap time, so it can be set before or after
 * showDialog. Each showDialog call replaces the dialog field.
 */
package com.lorvabex.live.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvabex.bean.ReportReasonListBean;
import com.lorvabex.eshop.R;

import java.util.List;

/**
 * 举报直播：底部列出举报原因，点一条即回调 ReasonCallback 并关闭
 */
public class LiveInformDialog {

    /**
     * Assigned in showDialog before the dialog is shown, so it is already set when any click
     * handler runs and calls dismiss.
     */
    private AlertDialog dialog;
    private ReasonCallback callback;

    public void showDialog(Context context, List<ReportReasonListBean.BodyBean> reasonList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.dialog_live_inform, null);
        LinearLayout llReason = layout.findViewById(R.id.ll_reason);
        // Adds one row per reason, in list order. An empty list leaves only the cancel button.
        for (final ReportReasonListBean.BodyBean reason : reasonList) {
            // Inflates with llReason as parent so the row gets matching layout params, but does
            // not attach it; the addView below does that.
            TextView tvReason = (TextView) inflater.inflate(R.layout.item_live_inform_reason, llReason, false);
            // A null or empty content shows as a blank row that is still clickable and still
            // reports its reason.
            tvReason.setText(TextUtils.isEmpty(reason.getContent()) ? "" : reason.getContent());
            tvReason.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (callback != null) {
                        callback.onReasonSelected(reason);
                    }
                }
            });
            llReason.addView(tvReason);
        }
        layout.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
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
        // Width and gravity are changed but height is left alone, so the panel keeps the layout's
        // height while spanning the width at the bottom.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
    }

    public interface ReasonCallback {
        void onReasonSelected(ReportReasonListBean.BodyBean reasonBean);
    }

    public void setCallback(ReasonCallback callback) {
        this.callback = callback;
    }
}
