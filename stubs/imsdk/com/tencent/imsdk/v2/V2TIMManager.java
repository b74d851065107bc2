/*
 * Stand-in for Tencent IMSDK (com.tencent.imsdk.v2): a small working replacement written from the
 * app's callers. The real SDK is served but native-only (libImSDK.so), so it cannot load on the JVM.
 * There is no IM server here: login state, profiles, group members and every user's conversations
 * are kept in memory. A sent message stays in the conversations of the sender and the receiver (or
 * of every group member) and is delivered to the registered simple-message listeners; joining and
 * leaving a group is told to the group listener. Callbacks come on the main thread.
 */
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Nothing here is checked against a server the way the real SDK checks it: sdkAppID, userSig and
 * whether a group exists all pass unverified. initSDK must come before login, and login before any
 * send, join, quit or profile change, each of which otherwise fails. Results and events are posted
 * to the main looper, so they arrive after the calling method has returned.
 */
public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    private static final int ERR_SDK_NOT_INITIALIZED = 6013;
    private static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    private static final int ERR_INVALID_PARAMETERS = 6017;
    private static final int ERR_NOT_GROUP_MEMBER = 10007;

    private static final V2TIMManager INSTANCE = new V2TIMManager();

    private V2TIMSDKConfig config;
    private V2TIMSDKListener sdkListener;
    private int loginStatus = V2TIM_STATUS_LOGOUT;
    private String loginUser;
    private long lastMsgSeq;
    private final Map<String, V2TIMUserFullInfo> profiles = new HashMap<>();
    private final Map<String, Set<String>> groupMembers = new HashMap<>();
    /** Conversations by owner user id, then by "c2c_" + user id or "group_" + group id. */
    private final Map<String, Map<String, V2TIMConversation>> conversations = new HashMap<>();
    private final List<V2TIMSimpleMsgListener> simpleMsgListeners = new CopyOnWriteArrayList<>();
    private volatile V2TIMGroupListener groupListener;

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    /**
     * Context and sdkAppID are ignored here, and onConnecting is always followed by
     * onConnectSuccess, whereas the real SDK connects to the IM server and can report
     * onConnectFailed.
     */
    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        this.config = config != null ? config : new V2TIMSDKConfig();
        this.sdkListener = listener;
        if (listener != null) {
            post(() -> {
                listener.onConnecting();
                listener.onConnectSuccess();
            });
        }
        return true;
    }

    /**
     * Only emptiness of userSig is checked here, while the real SDK has the server verify the
     * signature. The status also jumps straight to logged-in, without passing through
     * V2TIM_STATUS_LOGINING as it does in the real SDK.
     */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (config == null) {
            fail(callback, ERR_SDK_NOT_INITIALIZED, "sdk not initialized");
        } else if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(userSig)) {
            fail(callback, ERR_INVALID_PARAMETERS, "userID or userSig is empty");
        } else {
            loginUser = userID;
            loginStatus = V2TIM_STATUS_LOGINED;
            profile(userID);
            succeed(callback);
        }
    }

    public void logout(V2TIMCallback callback) {
        loginUser = null;
        loginStatus = V2TIM_STATUS_LOGOUT;
        succeed(callback);
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public String getLoginUser() {
        return loginUser;
    }

    /** Sets the fields of info that are not null on the logged-in user's profile. */
    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        if (loginUser == null) {
            fail(callback, ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        V2TIMUserFullInfo self = profile(loginUser);
        if (info.nickName != null) {
            self.nickName = info.nickName;
        }
        if (info.faceUrl != null) {
            self.faceUrl = info.faceUrl;
        }
        succeed(callback);
        V2TIMSDKListener listener = sdkListener;
        if (listener != null) {
            post(() -> listener.onSelfInfoUpdated(self));
        }
    }

    /**
     * The message argument is ignored. A group id that was never created simply gains its first
     * member here, while the real service rejects a join to a group that does not exist.
     */
    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        if (loginUser == null) {
            fail(callback, ERR_SDK_NOT_LOGGED_IN, "not logged in");
        } else if (TextUtils.isEmpty(groupID)) {
            fail(callback, ERR_INVALID_PARAMETERS, "groupID is empty");
        } else {
            members(groupID).add(loginUser);
            succeed(callback);
            memberEvent(groupID, true);
        }
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        if (loginUser == null) {
            fail(callback, ERR_SDK_NOT_LOGGED_IN, "not logged in");
        } else if (!members(groupID).remove(loginUser)) {
            fail(callback, ERR_NOT_GROUP_MEMBER, "not a member of group " + groupID);
        } else {
            succeed(callback);
            memberEvent(groupID, false);
        }
    }

    /** The one listener for group member events (a later call replaces it; null removes it). */
    public void setGroupListener(V2TIMGroupListener listener) {
        groupListener = listener;
    }

    /** Tells the group listener that the logged-in user entered or left the group. */
    private void memberEvent(String groupID, boolean entered) {
        V2TIMGroupListener listener = groupListener;
        if (listener == null) {
            return;
        }
        V2TIMUserFullInfo self = profile(loginUser);
        V2TIMGroupMemberInfo member = new V2TIMGroupMemberInfo();
        member.userID = self.userID;
        member.nickName = self.nickName;
        member.faceUrl = self.faceUrl;
        post(() -> {
            if (entered) {
                listener.onMemberEnter(groupID, Collections.singletonList(member));
            } else {
                listener.onMemberLeave(groupID, member);
            }
        });
    }

    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        if (listener != null && !simpleMsgListeners.contains(listener)) {
            simpleMsgListeners.add(listener);
        }
    }

    public void removeSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        simpleMsgListeners.remove(listener);
    }

    public String sendC2CTextMessage(String text, String userID, V2TIMSendCallback<V2TIMMessage> callback) {
        return send(textMessage(text), userID, null, callback);
    }

    public String sendC2CCustomMessage(byte[] customData, String userID, V2TIMSendCallback<V2TIMMessage> callback) {
        return send(customMessage(customData), userID, null, callback);
    }

    /**
     * The priority argument is ignored here, whereas the real SDK sends it along with the group
     * message.
     */
    public String sendGroupTextMessage(String text, String groupID, int priority, V2TIMSendCallback<V2TIMMessage> callback) {
        return send(textMessage(text), null, groupID, callback);
    }

    public String sendGroupCustomMessage(byte[] customData, String groupID, int priority, V2TIMSendCallback<V2TIMMessage> callback) {
        return send(customMessage(customData), null, groupID, callback);
    }

    /**
     * Stands in for the IM service's server API, through which the app's backend posts to a group
     * (a live room's queue, link and gift notices) in an account's name: the message is kept in
     * every member's conversation and delivered like a sent one.
     */
    public void sendGroupTextMessageAs(String userID, String nickName, String faceUrl, String text, String groupID) {
        post(() -> {
            V2TIMMessage msg = textMessage(text);
            msg.msgID = String.valueOf(++lastMsgSeq);
            msg.userID = userID;
            msg.nickName = nickName;
            msg.faceUrl = faceUrl;
            msg.groupID = groupID;
            msg.timestamp = System.currentTimeMillis() / 1000;
            for (String member : members(groupID)) {
                keep(member, "group_" + groupID, V2TIMConversation.V2TIM_GROUP, groupID, msg);
            }
            deliver(msg);
        });
    }

    // The members below stand in for the real SDK's conversation and message managers, in the
    // logged-in user's store: an empty one when nobody is logged in.

    /** The logged-in user's conversations, the one with the latest message first. */
    public List<V2TIMConversation> getConversationList() {
        List<V2TIMConversation> list = new ArrayList<>(store().values());
        Collections.sort(list, (a, b) -> Long.compare(seqOf(b.getLastMessage()), seqOf(a.getLastMessage())));
        return list;
    }

    /** The messages of one conversation, oldest first. */
    public List<V2TIMMessage> getHistoryMessageList(String conversationID) {
        V2TIMConversation conversation = store().get(conversationID);
        return conversation == null ? new ArrayList<>() : new ArrayList<>(conversation.messages);
    }

    public void markConversationRead(String conversationID) {
        V2TIMConversation conversation = store().get(conversationID);
        if (conversation != null) {
            conversation.unreadCount = 0;
        }
    }

    public void deleteConversation(String conversationID) {
        store().remove(conversationID);
    }

    public void deleteMessageFromLocalStorage(V2TIMMessage message) {
        for (V2TIMConversation conversation : store().values()) {
            conversation.messages.remove(message);
        }
    }

    String nickNameOf(String userID) {
        V2TIMUserFullInfo info = profiles.get(userID);
        return info == null ? null : info.nickName;
    }

    private String send(V2TIMMessage msg, String userID, String groupID, V2TIMSendCallback<V2TIMMessage> callback) {
        if (loginUser == null) {
            failSend(callback, ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return null;
        }
        if (TextUtils.isEmpty(groupID) && TextUtils.isEmpty(userID)) {
            failSend(callback, ERR_INVALID_PARAMETERS, "no receiver");
            return null;
        }
        if (groupID != null && !members(groupID).contains(loginUser)) {
            failSend(callback, ERR_NOT_GROUP_MEMBER, "not a member of group " + groupID);
            return null;
        }
        V2TIMUserFullInfo self = profile(loginUser);
        msg.msgID = String.valueOf(++lastMsgSeq);
        msg.userID = loginUser;
        msg.nickName = self.nickName;
        msg.faceUrl = self.faceUrl;
        msg.groupID = groupID;
        msg.timestamp = System.currentTimeMillis() / 1000;
        if (groupID != null) {
            for (String member : members(groupID)) {
                keep(member, "group_" + groupID, V2TIMConversation.V2TIM_GROUP, groupID, msg);
            }
        } else {
            keep(loginUser, "c2c_" + userID, V2TIMConversation.V2TIM_C2C, userID, msg);
            if (!userID.equals(loginUser)) {
                keep(userID, "c2c_" + loginUser, V2TIMConversation.V2TIM_C2C, loginUser, msg);
            }
        }
        post(() -> {
            if (callback != null) {
                callback.onSuccess(msg);
            }
            deliver(msg);
        });
        return msg.msgID;
    }

    private void deliver(V2TIMMessage msg) {
        byte[] data = msg.customElem == null ? null : msg.customElem.data;
        String text = msg.textElem == null ? null : msg.textElem.text;
        // Every registered listener receives every message, including the logged-in user's own
        // sends and one-to-one messages addressed to other users. The real SDK reports only
        // messages that the logged-in user receives.
        for (V2TIMSimpleMsgListener listener : simpleMsgListeners) {
            if (msg.groupID != null) {
                V2TIMGroupMemberInfo sender = new V2TIMGroupMemberInfo();
                sender.userID = msg.userID;
                sender.nickName = msg.nickName;
                sender.faceUrl = msg.faceUrl;
                if (text != null) {
                    listener.onRecvGroupTextMessage(msg.msgID, msg.groupID, sender, text);
                } else {
                    listener.onRecvGroupCustomMessage(msg.msgID, msg.groupID, sender, data);
                }
            } else {
                V2TIMUserInfo sender = new V2TIMUserInfo();
                sender.userID = msg.userID;
                sender.nickName = msg.nickName;
                sender.faceUrl = msg.faceUrl;
                if (text != null) {
                    listener.onRecvC2CTextMessage(msg.msgID, sender, text);
                } else {
                    listener.onRecvC2CCustomMessage(msg.msgID, sender, data);
                }
            }
        }
    }

    private void keep(String owner, String conversationID, int type, String peerID, V2TIMMessage msg) {
        Map<String, V2TIMConversation> store = conversations.get(owner);
        if (store == null) {
            store = new HashMap<>();
            conversations.put(owner, store);
        }
        V2TIMConversation conversation = store.get(conversationID);
        if (conversation == null) {
            conversation = new V2TIMConversation(conversationID, type, peerID);
            store.put(conversationID, conversation);
        }
        conversation.messages.add(msg);
        if (!owner.equals(msg.userID)) {
            conversation.unreadCount++;
        }
    }

    private Map<String, V2TIMConversation> store() {
        Map<String, V2TIMConversation> store = loginUser == null ? null : conversations.get(loginUser);
        return store == null ? new HashMap<>() : store;
    }

    private Set<String> members(String groupID) {
        Set<String> members = groupMembers.get(groupID);
        if (members == null) {
            members = new HashSet<>();
            groupMembers.put(groupID, members);
        }
        return members;
    }

    private V2TIMUserFullInfo profile(String userID) {
        V2TIMUserFullInfo info = profiles.get(userID);
        if (info == null) {
            info = new V2TIMUserFullInfo();
            info.userID = userID;
            profiles.put(userID, info);
        }
        return info;
    }

    private static V2TIMMessage textMessage(String text) {
        V2TIMMessage msg = new V2TIMMessage();
        msg.textElem = new V2TIMTextElem();
        msg.textElem.text = text;
        return msg;
    }

    private static V2TIMMessage customMessage(byte[] data) {
        V2TIMMessage msg = new V2TIMMessage();
        msg.customElem = new V2TIMCustomElem();
        msg.customElem.data = data;
        return msg;
    }

    private static long seqOf(V2TIMMessage msg) {
        return msg == null ? 0 : Long.parseLong(msg.msgID);
    }

    private static void succeed(V2TIMCallback callback) {
        if (callback != null) {
            post(callback::onSuccess);
        }
    }

    private static void fail(V2TIMCallback callback, int code, String desc) {
        if (callback != null) {
            post(() -> callback.onError(code, desc));
        }
    }

    private static void failSend(V2TIMSendCallback<V2TIMMessage> callback, int code, String desc) {
        if (callback != null) {
            post(() -> callback.onError(code, desc));
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
