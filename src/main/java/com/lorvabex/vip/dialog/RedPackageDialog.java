/*
 * Shows a two-button dialog announcing a red packet of the amount passed as the Serializable
 * "money" argument, which can be deducted from a card purchase. "领取" reports onConfirm and "关闭"
 * reports onClose through the callback from setCallback. Both buttons dismiss the dialog first.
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

import java.math.BigDecimal;

import com.lorvabex.eshop.R;

/**
 * 购卡红包弹窗：显示参数 "money"（BigDecimal），"领取" 回调 onConfirm，"关闭" 回调 onClose
 */
public class RedPackageDialog extends DialogFragment implements View.OnClickListener {

    private RedPackageCallback callback;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A missing bundle or missing money value is shown as 0. toPlainString prints an amount
        // such as 1E+1 as 10 rather than in exponent form.
        BigDecimal money = getArguments() == null ? null : (BigDecimal) getArguments().getSerializable("money");
        View v = inflater.inflate(R.layout.dialog_ensure, container, false);
        ((TextView) v.findViewById(R.id.tv_content)).setText("恭喜获得" + (money == null ? "0" : money.toPlainString()) + "元红包，购卡可直接抵扣");
        ((TextView) v.findViewById(R.id.tv_cancel)).setText("关闭");
        ((TextView) v.findViewById(R.id.tv_ok)).setText("领取");
        v.findViewById(R.id.tv_ok).setOnClickListener(this);
        v.findViewById(R.id.tv_cancel).setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View view) {
        // The dialog closes even with no callback set. Closing it any other way, such as with the
        // back key, calls neither callback method.
        dismiss();
        if (callback == null) {
            return;
        }
        if (view.getId() == R.id.tv_ok) {
            callback.onConfirm();
        } else {
            callback.onClose();
        }
    }

    public void setCallback(RedPackageCallback callback) {
        this.callback = callback;
    }

    public interface RedPackageCallback {
        void onConfirm();

        void onClose();
    }
}
