/*
 * Stand-in for TUIKit (com.tencent.qcloud.tim.uikit): a small working replacement written from the
 * app's callers. TUIKit is not served (it shipped as a source module beside the native IMSDK).
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.InputMoreActionUnit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;

/**
 * The input bar: a text box with a "+" button that opens the panel of added actions (shown only
 * once an action is added) and a 发送 button that hands the typed text to the message handler.
 */
public class InputLayout extends LinearLayout {
    private final EditText textInput;
    private final Button moreButton;
    private final LinearLayout actionPanel;
    private MessageHandler messageHandler;

    public InputLayout(Context context) {
        this(context, null);
    }

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        actionPanel = new LinearLayout(context);
        actionPanel.setVisibility(GONE);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        textInput = new EditText(context);
        bar.addView(textInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        moreButton = new Button(context);
        moreButton.setText("+");
        moreButton.setVisibility(GONE);
        moreButton.setOnClickListener(v -> actionPanel.setVisibility(actionPanel.getVisibility() == VISIBLE ? GONE : VISIBLE));
        bar.addView(moreButton);
        Button sendButton = new Button(context);
        sendButton.setText("发送");
        sendButton.setOnClickListener(this::onSendClick);
        bar.addView(sendButton);
        addView(bar);
        addView(actionPanel);
    }

    private void onSendClick(View v) {
        String text = textInput.getText().toString();
        if (text.trim().isEmpty() || messageHandler == null) {
            return;
        }
        messageHandler.sendMessage(MessageInfoUtil.buildTextMessage(text));
        textInput.setText("");
    }

    public void setMessageHandler(MessageHandler handler) {
        messageHandler = handler;
    }

    /** The stand-in has no built-in send-file action, so there is nothing to disable. */
    public void disableSendFileAction(boolean disable) {
    }

    /** Adds an action to the "+" panel; a click on it closes the panel and runs its listener. */
    public void addAction(InputMoreActionUnit unit) {
        TextView action = new TextView(getContext());
        action.setGravity(Gravity.CENTER);
        int padding = ScreenUtil.getPxByDp(12);
        action.setPadding(padding, padding, padding, padding);
        action.setCompoundDrawablesWithIntrinsicBounds(0, unit.getIconResId(), 0, 0);
        if (unit.getTitleId() != 0) {
            action.setText(unit.getTitleId());
        }
        action.setOnClickListener(v -> {
            actionPanel.setVisibility(GONE);
            if (unit.getOnClickListener() != null) {
                unit.getOnClickListener().onClick(v);
            }
        });
        actionPanel.addView(action);
        moreButton.setVisibility(VISIBLE);
    }

    public interface MessageHandler {
        void sendMessage(MessageInfo msg);
    }
}
