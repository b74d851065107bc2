/*
 * Stand-in for TUIKit (com.tencent.qcloud.tim.uikit): a small working replacement written from the
 * app's callers. TUIKit is not served (it shipped as a source module beside the native IMSDK).
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageCustomHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The message list of a chat, oldest at the top. Position 0 is an empty header row, so message i
 * sits at position i + 1. Own messages are drawn on the right, others' on the left; custom
 * messages are drawn by the custom-message draw listener.
 */
public class MessageLayout extends RecyclerView {
    private final List<MessageInfo> messages = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private IOnCustomMessageDrawListener onCustomMessageDrawListener;
    private Drawable rightBubble;
    private Drawable leftBubble;
    private int rightFontColor = Color.BLACK;
    private int leftFontColor = Color.BLACK;

    public MessageLayout(Context context) {
        this(context, null);
    }

    public MessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setStackFromEnd(true);
        setLayoutManager(manager);
        setAdapter(new MessageAdapter());
    }

    /** Shows these messages in place of the current ones. */
    public void setMessages(List<MessageInfo> list) {
        messages.clear();
        messages.addAll(list);
        getAdapter().notifyDataSetChanged();
        scrollToPosition(messages.size());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnCustomMessageDrawListener(IOnCustomMessageDrawListener listener) {
        onCustomMessageDrawListener = listener;
        getAdapter().notifyDataSetChanged();
    }

    public void setRightChatContentFontColor(int color) {
        rightFontColor = color;
    }

    public void setLeftChatContentFontColor(int color) {
        leftFontColor = color;
    }

    public void setRightBubble(Drawable bubble) {
        rightBubble = bubble;
    }

    public void setLeftBubble(Drawable bubble) {
        leftBubble = bubble;
    }

    /**
     * The long-press menu of a message, shown at view: 复制 for a text message, and 删除, which
     * removes the message from its conversation.
     */
    public void showItemPopMenu(int index, MessageInfo messageInfo, View view) {
        PopupMenu menu = new PopupMenu(getContext(), view);
        if (!(messageInfo.getElement() instanceof TIMCustomElem)) {
            menu.getMenu().add("复制").setOnMenuItemClickListener(item -> {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("message", messageInfo.getExtra()));
                return true;
            });
        }
        menu.getMenu().add("删除").setOnMenuItemClickListener(item -> {
            if (messageInfo.getTimMessage() != null) {
                V2TIMManager.getInstance().deleteMessageFromLocalStorage(messageInfo.getTimMessage());
            }
            int i = messages.indexOf(messageInfo);
            if (i >= 0) {
                messages.remove(i);
                getAdapter().notifyItemRemoved(i + 1);
            }
            return true;
        });
        menu.show();
    }

    public interface OnItemClickListener {
        /**
         * This stub draws no avatars and never calls onUserIconClick, unlike TUIKit, which calls
         * it when the sender's avatar in a message row is tapped.
         */
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);
    }

    private class MessageAdapter extends RecyclerView.Adapter<ViewHolder> {
        @Override
        public int getItemCount() {
            return messages.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                return new ViewHolder(new View(parent.getContext())) {
                };
            }
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            int padding = ScreenUtil.getPxByDp(8);
            row.setPadding(padding, padding, padding, padding);
            FrameLayout content = new FrameLayout(parent.getContext());
            row.addView(content);
            return new MessageCustomHolder(row, content);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position == 0) {
                return;
            }
            MessageCustomHolder row = (MessageCustomHolder) holder;
            MessageInfo info = messages.get(position - 1);
            boolean self = info.isSelf();
            ((LinearLayout) row.itemView).setGravity(self ? Gravity.END : Gravity.START);
            row.msgContentFrame.removeAllViews();
            row.msgContentFrame.setOnLongClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onMessageLongClick(v, row.getLayoutPosition(), info);
                }
                return true;
            });
            if (info.getElement() instanceof TIMCustomElem && onCustomMessageDrawListener != null) {
                onCustomMessageDrawListener.onDraw(row, info);
                if (row.msgContentFrame.getChildCount() > 0) {
                    return;
                }
            }
            // A row here holds only the message text, or the custom-message summary, in a bubble,
            // with no avatar beside it, unlike TUIKit's message rows, which show the sender's
            // avatar.
            TextView text = new TextView(row.itemView.getContext());
            text.setText(info.getExtra());
            text.setTextColor(self ? rightFontColor : leftFontColor);
            int padding = ScreenUtil.getPxByDp(10);
            text.setPadding(padding, padding, padding, padding);
            Drawable bubble = self ? rightBubble : leftBubble;
            if (bubble != null) {
                Drawable.ConstantState state = bubble.getConstantState();
                text.setBackground(state != null ? state.newDrawable() : bubble);
            }
            row.addMessageContentView(text);
        }
    }
}
