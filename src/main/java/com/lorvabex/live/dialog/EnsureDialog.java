/*
 * Generic confirmation dialog that takes its message from the arguments bundle. newInstance stores
 * the text under KEY_CONTENT, and onActivityCreated shapes the window and copies that text into
 * tvContent. OK dismisses the dialog, then calls the ConfirmListener. Because the text is in the
 * arguments, it survives fragment recreation; the listener field does not.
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
 * 通用的确认弹窗：显示 newInstance 传入的提示，确定时回调 ConfirmListener
 */
public class EnsureDialog extends DialogFragment {

    /**
     * Bundle key shared by newInstance and onActivityCreated. Both must use the same key, or the
     * message shows empty.
     */
    private static final String KEY_CONTENT = "content";

    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.cl_root)
    FrameLayout clRoot;
    @BindView(R.id.tv_content)
    TextView tvContent;
    Unbinder unbinder;

    private ConfirmListener confirmListener;

    /**
     * Create the dialog through this method rather than the constructor so the text lands in the
     * arguments. A plain new EnsureDialog() shows an empty message.
     */
    public static EnsureDialog newInstance(String content) {
        EnsureDialog dialog = new EnsureDialog();
        Bundle args = new Bundle();
        args.putString(KEY_CONTENT, content);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_ensure, container, false);
        unbinder = ButterKnife.bind(this, v);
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
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // Falls back to "" when there are no arguments or the stored text was null, so setText
        // never receives null.
        String content = getArguments() == null ? null : getArguments().getString(KEY_CONTENT);
        tvContent.setText(content == null ? "" : content);
    }

    @OnClick({R.id.tv_cancel, R.id.tv_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ok:
                // Dismisses first, then notifies. Without a listener, OK only closes the dialog,
                // the same as cancel.
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onConfirm();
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
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }
}
