/*
 * Bottom panel with two share options and a cancel button, all wired to this fragment. onClick
 * dismisses first, then calls the ShareOptionListener method that matches the clicked view.
 */
package com.lorvabex.live.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lorvabex.eshop.R;

/**
 * 底部分享面板：分享到微信，或生成二维码海报
 */
public class ShareDialog extends DialogFragment implements View.OnClickListener {

    private ShareOptionListener shareOptionListener;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_live_share, container, false);
        v.findViewById(R.id.ll_wechat).setOnClickListener(this);
        v.findViewById(R.id.ll_poster).setOnClickListener(this);
        v.findViewById(R.id.tv_cancel).setOnClickListener(this);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.drawable.back_fialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Full width with BOTTOM gravity anchors the panel to the bottom edge, with its height
        // following the layout.
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        // A touch outside the panel dismisses it without calling the listener.
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View view) {
        // Every clicked view, cancel included, dismisses the dialog before the listener is
        // considered.
        dismiss();
        if (shareOptionListener == null) {
            return;
        }
        int id = view.getId();
        // tv_cancel matches neither branch, so cancel only closes the panel, as does any unmatched
        // id.
        if (id == R.id.ll_wechat) {
            shareOptionListener.onShareWeChat();
        } else if (id == R.id.ll_poster) {
            shareOptionListener.onShareQrCode();
        }
    }

    public interface ShareOptionListener {
        /**
         * 分享到微信
         */
        void onShareWeChat();

        /**
         * 生成二维码海报
         */
        void onShareQrCode();
    }

    public void setShareOptionListener(ShareOptionListener shareOptionListener) {
        this.shareOptionListener = shareOptionListener;
    }
}
