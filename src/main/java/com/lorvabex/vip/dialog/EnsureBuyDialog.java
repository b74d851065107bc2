/*
 * Dialog fragment asking the user to confirm buying the card again. The OK button runs the
 * callback set through setCallback, and either button closes the dialog.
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
 * 复购确认弹窗：确定时回调 EnsureBuyCallback，取消只关闭
 */
public class EnsureBuyDialog extends DialogFragment implements View.OnClickListener {

    private EnsureBuyCallback callback;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_ensure, container, false);
        ((TextView) v.findViewById(R.id.tv_content)).setText("确定再次购买该卡吗？");
        ((TextView) v.findViewById(R.id.tv_ok)).setText("确定购买");
        v.findViewById(R.id.tv_ok).setOnClickListener(this);
        v.findViewById(R.id.tv_cancel).setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View view) {
        // Dismissing first closes the dialog for both buttons; the callback then runs only for OK,
        // and only if setCallback was called before the tap.
        dismiss();
        if (view.getId() == R.id.tv_ok && callback != null) {
            callback.onConfirm();
        }
    }

    public void setCallback(EnsureBuyCallback callback) {
        this.callback = callback;
    }

    /**
     * Single hook, invoked after the dialog has been dismissed.
     */
    public interface EnsureBuyCallback {
        void onConfirm();
    }
}
