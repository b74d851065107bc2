/*
 * Stand-in for TUIKit (com.tencent.qcloud.tim.uikit): a small working replacement written from the
 * app's callers. TUIKit is not served (it shipped as a source module beside the native IMSDK).
 */
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMUserInfo;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat screen: title bar, the conversation's messages from the IM store, and the input bar.
 * The list is reloaded whenever IM delivers a message while the layout is attached.
 */
public class ChatLayout extends LinearLayout {
    private final TitleBarLayout titleBar;
    private final MessageLayout messageLayout;
    private final InputLayout inputLayout;
    private ChatInfo chatInfo;

    private final V2TIMSimpleMsgListener msgListener = new V2TIMSimpleMsgListener() {
        @Override
        public void onRecvC2CTextMessage(String msgID, V2TIMUserInfo sender, String text) {
            loadMessages();
        }

        @Override
        public void onRecvC2CCustomMessage(String msgID, V2TIMUserInfo sender, byte[] customData) {
            loadMessages();
        }

        @Override
        public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
            loadMessages();
        }

        @Override
        public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
            loadMessages();
        }
    };

    public ChatLayout(Context context) {
        this(context, null);
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleBar = new TitleBarLayout(context);
        messageLayout = new MessageLayout(context);
        inputLayout = new InputLayout(context);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(messageLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(inputLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The defaults: the title bar's left side closes the screen, the input bar sends. */
    public void initDefault() {
        titleBar.setOnLeftClickListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
        inputLayout.setMessageHandler(msg -> sendMessage(msg, false));
    }

    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
        titleBar.setTitle(chatInfo.getChatName(), ITitleBarLayout.POSITION.MIDDLE);
        ConversationManagerKit.getInstance().setConversationTitle(conversationId(), chatInfo.getChatName());
        loadMessages();
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public MessageLayout getMessageLayout() {
        return messageLayout;
    }

    public InputLayout getInputLayout() {
        return inputLayout;
    }

    /** Sends msg to the chat's user or group; it shows in the list once IM delivers it. */
    public void sendMessage(MessageInfo msg, boolean retry) {
        // The retry argument is not read, so a retry is sent like any new message. In TUIKit,
        // retry marks a resend of a message that failed before.
        if (chatInfo == null) {
            return;
        }
        V2TIMManager manager = V2TIMManager.getInstance();
        String id = chatInfo.getId();
        boolean group = chatInfo.getType() == TIMConversationType.Group;
        V2TIMSendCallback<V2TIMMessage> callback = new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage message) {
            }

            @Override
            public void onError(int code, String desc) {
                Toast.makeText(getContext(), "发送失败 " + code + ": " + desc, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onProgress(int progress) {
            }
        };
        if (msg.getElement() instanceof TIMCustomElem) {
            byte[] data = ((TIMCustomElem) msg.getElement()).getData();
            if (group) {
                manager.sendGroupCustomMessage(data, id, 0, callback);
            } else {
                manager.sendC2CCustomMessage(data, id, callback);
            }
        } else if (group) {
            manager.sendGroupTextMessage(msg.getExtra(), id, 0, callback);
        } else {
            manager.sendC2CTextMessage(msg.getExtra(), id, callback);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        V2TIMManager.getInstance().addSimpleMsgListener(msgListener);
        loadMessages();
    }

    @Override
    protected void onDetachedFromWindow() {
        V2TIMManager.getInstance().removeSimpleMsgListener(msgListener);
        super.onDetachedFromWindow();
    }

    private void loadMessages() {
        if (chatInfo == null) {
            return;
        }
        V2TIMManager.getInstance().markConversationRead(conversationId());
        List<MessageInfo> list = new ArrayList<>();
        for (V2TIMMessage message : V2TIMManager.getInstance().getHistoryMessageList(conversationId())) {
            list.add(MessageInfoUtil.convertTIMMessage(message));
        }
        messageLayout.setMessages(list);
    }

    private String conversationId() {
        return (chatInfo.getType() == TIMConversationType.Group ? "group_" : "c2c_") + chatInfo.getId();
    }
}
