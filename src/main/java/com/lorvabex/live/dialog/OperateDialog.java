/*
 * Centered accept-or-refuse dialog for one user's request. newInstance stores the nickname in the
 * arguments. onCreateView builds the question text and wires both buttons to this fragment.
 * onClick dismisses the dialog, then routes to onConfirm or onRefuse. Without a listener, either
 * button just closes the dialog.
 */
package com.lorvabex.live.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorvabex.eshop.R;

/**
 * 主播处理排麦观众：接受或拒绝他的连麦
 */
public class OperateDialog extends DialogFragment implements View.OnClickListener {

    private static final String KEY_NICKNAME = "nickname";

    private OperateListener listener;

    /**
     * Use this instead of the constructor so the nickname sits in the arguments bundle and
     * survives recreation.
     */
    public static OperateDialog newInstance(String nickname) {
        OperateDialog dialog = new OperateDialog();
        Bundle args = new Bundle();
        args.putString(KEY_NICKNAME, nickname);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_operate, container, false);
        String nickname = getArguments() == null ? null : getArguments().getString(KEY_NICKNAME);
        TextView tvContent = v.findViewById(R.id.tv_content);
        // A missing or empty nickname still yields the full sentence, with nothing between its two
        // fixed parts.
        tvContent.setText("是否接受" + (TextUtils.isEmpty(nickname) ? "" : nickname) + "的连麦请求？");
        v.findViewById(R.id.tv_refuse).setOnClickListener(this);
        v.findViewById(R.id.tv_ok).setOnClickListener(this);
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
    }

    @Override
    public void onClick(View view) {
        // Dismissal happens before the null check, so the dialog closes even when no listener is
        // set.
        dismiss();
        if (listener == null) {
            return;
        }
        // Only tv_ok counts as accepting. Every other view routed here, currently tv_refuse,
        // counts as refusing, so any new view wired to this handler would be treated as a refusal.
        if (view.getId() == R.id.tv_ok) {
            listener.onConfirm();
        } else {
            listener.onRefuse();
        }
    }

    public interface OperateListener {
        /**
         * 拒绝连麦
         */
        void onRefuse();

        /**
         * 接受连麦
         */
        void onConfirm();
    }

    public void setListener(OperateListener listener) {
        this.listener = listener;
    }
}
