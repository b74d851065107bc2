/*
 * Full-width, centered confirmation dialog with cancel and OK buttons. ButterKnife binds the views
 * in onCreateView and unbinds them in onDestroyView, and onActivityCreated shapes the window. OK
 * notifies the listener given to setCloseLiveListener. That listener lives only in a plain field,
 * so set it before showing; a recreated fragment starts without one.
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
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorvabex.eshop.R;

/**
 * 主播结束直播前的确认弹窗：确定后回调 CloseLiveListener，取消只关闭弹窗
 */
public class CloseLiveDialog extends DialogFragment {

    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.cl_root)
    FrameLayout clRoot;
    Unbinder unbinder;

    private CloseLiveListener closeLiveListener;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_close_live, container, false);
        // Keeps the Unbinder so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.drawable.back_fialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        // MATCH_PARENT width with WRAP_CONTENT height makes the dialog span the screen width and
        // size its height to the layout.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    @OnClick({R.id.tv_cancel, R.id.tv_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ok:
                // The dialog is dismissed before the callback runs, so the listener acts while the
                // dialog is already closing. With a null listener, OK behaves just like cancel.
                dismiss();
                if (closeLiveListener != null) {
                    closeLiveListener.onConfirmClose();
                }
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound view references so the fragment keeps no hold on the destroyed view.
        unbinder.unbind();
    }

    public interface CloseLiveListener {
        /**
         * 确认结束直播
         */
        void onConfirmClose();
    }

    public void setCloseLiveListener(CloseLiveListener closeLiveListener) {
        this.closeLiveListener = closeLiveListener;
    }
}
