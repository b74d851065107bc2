/*
 * Wraps one user's session in one IM group and forwards SDK events to a single TxIMListener. The
 * constructor only builds the message and group listeners. startListening registers them with
 * V2TIMManager, login or updateUserAndLogin signs in, joinGroup2 enters a group, and sendText
 * posts to the current groupId. On ON_DESTROY it leaves the group and unregisters both listeners.
 * Each callback checks listener for null, so events that arrive before setListener are dropped or
 * only logged.
 */
package com.privezo.imlib.util;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;

import java.util.List;

/**
 * 腾讯云 IM 使用封装类
 */
public class TxIMLifeUtil implements LifecycleObserver {

    /**
     * Uses the runtime class's simple name, so a subclass logs under its own name.
     */
    public  final String TAG = this.getClass().getSimpleName();

    /**
     * 当前用户
     */
    private String userId;
    /**
     * 腾讯 IM 生成的用户签名
     */
    private String userSig;

    /**
     * 聊天室参数
     */

    private String groupId;

    /**
     * IM 回调
     */

    private TxIMListener listener;

    /**
     * 是否已登录 IM 聊天会话
     */
    private boolean loggedIn;

    /**
     * 消息监听器
     */
    private V2TIMSimpleMsgListener msgListener;
    /**
     * Installed by startListening, and removed on destroy by setting the manager's group listener
     * to null rather than by reference.
     */
    private V2TIMGroupListener groupListener;




    /**
     * Stores the credentials and the group but registers nothing. No SDK call happens until
     * startListening, login or joinGroup2 is called.
     */
    public TxIMLifeUtil(String userId, String userSig,  String groupId){
        this.userId = userId;
        this.userSig = userSig;
        this.groupId = groupId;
        msgListener = new V2TIMSimpleMsgListener() {
            /**
             * 收到群文本消息
             *
             * @param msgID
             * @param groupID    群组 ID
             * @param sender     发送者群成员数据
             * @param text       消息
             */
            @Override
            public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
                super.onRecvGroupTextMessage(msgID, groupID, sender, text);
                if (listener != null)
                    listener.onGroupTextReceived(sender, text);
            }
        };
        groupListener = new V2TIMGroupListener() {

            /**
             * 群成员加入回调
             *
             * @param groupID    群组 ID
             * @param memberList 加入群组的群成员列表
             */
            @Override
            public void onMemberEnter(String groupID, List<V2TIMGroupMemberInfo> memberList) {
                Log.d(TAG, "有成员加入：" + TxIMLifeUtil.this.groupListener);
                Log.d(TAG, "有成员加入：" + groupID);
                Log.d(TAG, "有成员加入：" + memberList.size());

                super.onMemberEnter(groupID, memberList);
                if (listener != null)
                    listener.onMemberEntered(groupID, memberList);
            }

            /**
             * 群成员退出回调
             *
             * @param groupID 群组 ID
             * @param member 退出群成员数据
             */
            @Override
            public void onMemberLeave(String groupID, V2TIMGroupMemberInfo member) {
                Log.d(TAG, "有成员离开：" + groupID);
                Log.d(TAG, "有成员离开：" + member);
                super.onMemberLeave(groupID, member);
                if (listener != null)
                    listener.onMemberLeft(groupID, member);
            }
        };
    }
    /**
     * Overwrites both credentials first, so login reads the new values.
     */
    public void updateUserAndLogin(String userId,String userSig){
        this.userId = userId;
        this.userSig = userSig;
        login();
    }


    /**
     * Received texts and member events reach the listener only after this is called.
     */
    public void startListening() {
        addMessageListener();
        V2TIMManager.getInstance().setGroupListener(groupListener);
    }

    /**
     * Runs only if this object was added as an observer to a Lifecycle. The quit request uses the
     * current groupId, and both listeners are removed right after it is sent, before its result
     * arrives.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destory() {
        quitGroup2();
        V2TIMManager.getInstance().removeSimpleMsgListener(msgListener);
        V2TIMManager.getInstance().setGroupListener(null);

    }

    public void logout() {
        TxIMSdkHelper.logout2(new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                if (listener != null)
                    listener.onLogoutFailed(code, desc);
                Log.d(TAG, "" + userId + "\n" + "code:" + code + "\n" + "desc:" + desc);
            }

            @Override
            public void onSuccess() {
                // loggedIn changes only in these SDK callbacks, so isLoggedIn keeps its old value
                // until the logout result arrives.
                loggedIn = false;
                if (listener != null)
                    listener.onLogoutSuccess();
                Log.d(TAG, "" + userId);
            }
        });
    }
    public void login() {
        // An empty or null userId logs in under GuestIdUtil's guest id with the stored userSig,
        // while the log lines below still print the empty userId.
        TxIMSdkHelper.login2(TextUtils.isEmpty(userId) ? GuestIdUtil.getGuestId() : userId, userSig, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                if (listener != null)
                    listener.onLoginFailed(code, desc);
                Log.d(TAG, "" + userId + "\n" + "code:" + code + "\n" + "desc:" + desc);
            }

            @Override
            public void onSuccess() {
                loggedIn = true;
                if (listener != null)
                    listener.onLoginSuccess();
                Log.d(TAG, "" + userId);

            }
        });
    }



    public void joinGroup2(String groupId) {
        // The stored groupId is replaced before the join request, so sendText and quitGroup2
        // target this group even if the join fails.
        this.groupId =groupId;
        V2TIMManager.getInstance().joinGroup(groupId, "join group apply", new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                if (listener != null) {
                    listener.onJoinFailed(code, desc);
                }
                Log.d(TAG, "聊天室加入失败：" + "\ncode:" + code + "\ndesc:" + desc);
            }
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onJoinSuccess();
                }
                Log.d(TAG, "聊天室加入成功");
            }
        });

    }

    public void quitGroup2(){
        // Quits whichever group is stored, either the constructor's groupId or the last joinGroup2
        // argument.
        V2TIMManager.getInstance().quitGroup(groupId, new V2TIMCallback() {

            @Override
            public void onError(int code, String desc) {
                if (listener != null) {
                    listener.onQuitFailed(code, desc);
                }
                Log.d(TAG, "聊天室退出失败：" + "\ncode:" + code + "\ndesc:" + desc);

            }

            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onQuitSuccess();
                }
                Log.d(TAG, "聊天室退出成功");
            }
        });
    }

    private void addMessageListener() {
        V2TIMManager.getInstance().addSimpleMsgListener(msgListener);

    }

    public void sendText(String text) {
        // Only a successful send reaches the listener; errors and progress values are just logged.
        V2TIMManager.getInstance().sendGroupTextMessage(text, groupId, 2, new V2TIMSendCallback() {
            @Override
            public void onSuccess(Object o) {
                // The SDK passes the sent message as an Object, and the cast assumes it is a
                // V2TIMMessage.
                onMessageSent((V2TIMMessage) o);
            }

            @Override
            public void onProgress(int i) {
                Log.d(TAG, "" + i);
            }

            @Override
            public void onError(int code, String desc) {
                Log.d(TAG, "" + code + "" + desc);
            }

            // Helper on the anonymous callback, reached only from onSuccess. It reads the text
            // element, so the message must carry one.
            public void onMessageSent(V2TIMMessage v2TIMMessage) {
                Log.d(TAG, "消息发送成功：" + v2TIMMessage.getTextElem().getText());
                if (listener != null) {
                    listener.onMessageSent(v2TIMMessage);
                }
            }
        });
    }

    public void setListener(TxIMListener listener) {
        this.listener = listener;
    }

    /**
     * True only after a login success and until a logout success; a failed login or logout leaves
     * it unchanged.
     */
    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Its methods are called from the SDK callbacks above, and each call happens only when a
     * listener has been set.
     */
    public interface TxIMListener {
        /**
         * 登录成功
         */
        void onLoginSuccess();

        /**
         * 登录失败
         * @param code
         * @param errorMsg
         */
        void onLoginFailed(int code, String errorMsg);

        /**
         * 接收到文本的响应
         * @param sender
         * @param text
         */
        void onGroupTextReceived(V2TIMGroupMemberInfo sender, String text);

        /**
         * 消息发送成功的响应
         * @param sentMessage
         */
        void onMessageSent(V2TIMMessage sentMessage);

        /**
         * 有成员离开
         *
         * @param groupId    群组 ID
         * @param memberList 离开群组的群成员
         */
        void onMemberLeft(String groupId, V2TIMGroupMemberInfo memberList);

        /**
         * Receives the whole list of members that joined in one event.
         */
        void onMemberEntered(String groupId, List<V2TIMGroupMemberInfo> entered_memberList);

        /**
         * 加入群聊
         */
        void onJoinSuccess();
        void onJoinFailed(int code, String desc);
        /**
         * 登出成功、失败
         */
        void onLogoutSuccess();
        void onLogoutFailed(int code,String desc);
        void onQuitSuccess();
        void onQuitFailed(int code, String error_msg);
    }
}
