/*
 * Chat-room input bar: an edit box plus a send button inflated into this LinearLayout. Every
 * constructor stores the context and calls initView, which inflates the layout and binds edtInput
 * and tvSend. Tapping send reads the text, warns on empty input, and otherwise passes it to the
 * SendListener set through setListener and clears the box.
 */
package com.lorvabex.live.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvabex.eshop.R;
import com.lorvabex.util.ToastUtils;

/**
 * 聊天室输入框
 */

public class InputView extends LinearLayout {

    @BindView(R.id.edt_input)
    EditText edtInput;
    @BindView(R.id.tv_send)
    TextView tvSend;
    private SendListener listener;
    /**
     * Kept for inflating and for the toast in onClick, which casts it to Activity, so this view
     * must be created with an Activity context.
     */
    private Context context;

    public InputView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public InputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public InputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public InputView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflating must come before ButterKnife.bind, because binding looks up edt_input and
        // tv_send among the children this inflate adds.
        LayoutInflater.from(context).inflate(R.layout.item_input_view, this, true);
        ButterKnife.bind(this);
    }

    public EditText getInputView() {
        return edtInput;
    }

    @OnClick(R.id.tv_send)
    public void onClick() {
        String content = edtInput.getText().toString();
        // TextUtils.isEmpty is true only for an empty string, so text of just spaces such as "  "
        // counts as content and is sent.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast((Activity) context,"发送内容不能为空");
        } else if (listener != null) {
            listener.onSend(content);
            // The box is cleared only after onSend returns, so the listener still sees the text in
            // edtInput during the call.
            edtInput.setText("");
        }
    }
    public void setListener(SendListener listener) {
        this.listener = listener;
    }
    public interface SendListener {
        void onSend(String content);
    }
}
