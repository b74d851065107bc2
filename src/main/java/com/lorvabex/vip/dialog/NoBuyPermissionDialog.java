/*
 * Shows a two-button dialog saying the card allows each person only the number of purchases given
 * in the "count" argument and that this user cannot buy it. Both buttons close the dialog. Only
 * "查看详情" reaches the callback registered through setCallback.
 */
package com.lorvabex.vip.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvabex.eshop.R;

/**
 * 暂无购买权限弹窗：显示参数 "count"（限购张数），"查看详情" 回调 NoBuyPermissionCallback
 */
public class NoBuyPermissionDialog extends DialogFragment implements View.OnClickListener {

    private NoBuyPermissionCallback callback;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no argument bundle the count falls back to 0, so the text then reads 限购0张.
        int count = getArguments() == null ? 0 : getArguments().getInt("count");
        View v = inflater.inflate(R.layout.dialog_ensure, container, false);
        ((TextView) v.findViewById(R.id.tv_content)).setText("该卡每人限购" + count + "张，您暂无购买权限");
        ((TextView) v.findViewById(R.id.tv_cancel)).setText("知道了");
        ((TextView) v.findViewById(R.id.tv_ok)).setText("查看详情");
        v.findViewById(R.id.tv_ok).setOnClickListener(this);
        v.findViewById(R.id.tv_cancel).setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View view) {
        // Dismissing comes before the callback check, so either button closes the dialog even when
        // no callback has been set.
        dismiss();
        if (view.getId() == R.id.tv_ok && callback != null) {
            callback.onConfirm();
        }
    }

    /**
     * The callback lives only in this field, so set it before the user taps; without it, "查看详情"
     * just closes the dialog.
     */
    public void setCallback(NoBuyPermissionCallback callback) {
        this.callback = callback;
    }

    public interface NoBuyPermissionCallback {
        void onConfirm();
    }
}
