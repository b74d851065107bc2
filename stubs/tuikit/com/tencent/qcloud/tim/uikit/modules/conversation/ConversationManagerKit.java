/*
 * Stand-in for TUIKit (com.tencent.qcloud.tim.uikit): a small working replacement written from the
 * app's callers. TUIKit is not served (it shipped as a source module beside the native IMSDK).
 */
package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The conversation list over the IM store, with what TUIKit keeps itself: pinned conversations and
 * the chat names given to conversations. Unread watchers hear the total on every load.
 */
public class ConversationManagerKit {
    private static final ConversationManagerKit INSTANCE = new ConversationManagerKit();

    private final Set<String> topIds = new HashSet<>();
    private final Map<String, String> titles = new HashMap<>();
    private final List<MessageUnreadWatcher> unreadWatchers = new ArrayList<>();

    public static ConversationManagerKit getInstance() {
        return INSTANCE;
    }

    public void addUnreadWatcher(MessageUnreadWatcher watcher) {
        if (!unreadWatchers.contains(watcher)) {
            unreadWatchers.add(watcher);
        }
    }

    public void removeUnreadWatcher(MessageUnreadWatcher watcher) {
        unreadWatchers.remove(watcher);
    }

    /** Remembers the name a chat was opened with, used as the conversation's title. */
    public void setConversationTitle(String conversationId, String title) {
        if (title != null && !title.isEmpty()) {
            titles.put(conversationId, title);
        }
    }

    /** Pinned conversations first, then the one with the latest message first. */
    public List<ConversationInfo> loadConversations() {
        List<ConversationInfo> top = new ArrayList<>();
        List<ConversationInfo> others = new ArrayList<>();
        int unread = 0;
        for (V2TIMConversation conversation : V2TIMManager.getInstance().getConversationList()) {
            String id = conversation.getConversationID();
            String title = titles.containsKey(id) ? titles.get(id) : conversation.getShowName();
            ConversationInfo info = new ConversationInfo(conversation, title, topIds.contains(id));
            (info.isTop() ? top : others).add(info);
            unread += conversation.getUnreadCount();
        }
        top.addAll(others);
        for (MessageUnreadWatcher watcher : new ArrayList<>(unreadWatchers)) {
            watcher.updateUnread(unread);
        }
        return top;
    }

    /** Pins the conversation, or unpins it if it is pinned. */
    public void setConversationTop(ConversationInfo conversation) {
        if (!topIds.remove(conversation.getConversationId())) {
            topIds.add(conversation.getConversationId());
        }
    }

    public void deleteConversation(ConversationInfo conversation) {
        topIds.remove(conversation.getConversationId());
        V2TIMManager.getInstance().deleteConversation(conversation.getConversationId());
    }

    public interface MessageUnreadWatcher {
        void updateUnread(int count);
    }
}
