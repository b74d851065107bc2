/*
 * Runs a small presence protocol for a video room on top of an IM group. enterRoom logs in unless
 * already signed in as that user, joins group "rtc_"+roomId and announces itself with rtcEnter.
 * Members already inside answer with rtcHere, and leaving sends rtcExit. One message listener
 * turns each first arrival into available callbacks for video and audio and each departure into
 * unavailable ones; the users set removes repeats. Local camera preview runs separately through
 * one reused TXLivePusher. exitRoom leaves the group and resets all room state.
 */
package com.privezo.livelib.util;

import android.util.Log;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 多人视频房间：本地预览用 TXLivePusher；进房、离房通过 IM 群（群号 "rtc_" + roomId）里的
 * 自定义消息互相告知，对方在房间里即回调其音视频可用
 */
public class LiveManager {

    private static final String TAG = "LiveManager";
    private static final String ENTER = "rtcEnter";
    private static final String HERE = "rtcHere";
    private static final String EXIT = "rtcExit";

    private static LiveManager instance;

    private String groupId;
    private RoomListener listener;
    private TXLivePusher pusher;
    private final Set<String> users = new HashSet<>();
    private final Map<String, TXCloudVideoView> remoteViews = new HashMap<>();

    public static synchronized LiveManager getInstance() {
        if (instance == null) {
            instance = new LiveManager();
        }
        return instance;
    }

    public interface RoomListener {
        void onUserVideoAvailable(String userID, boolean available);

        void onUserAudioAvailable(String userID, boolean available);
    }

    public void enterRoom(String userId, int roomId, String userSig, RoomListener listener) {
        this.listener = listener;
        final String group = "rtc_" + roomId;
        final V2TIMManager im = V2TIMManager.getInstance();
        // The listener is registered before login and join, but it drops every message until
        // groupId is set by a successful join.
        im.addSimpleMsgListener(msgListener);
        final V2TIMCallback join = new V2TIMCallback() {
            @Override
            public void onSuccess() {
                im.joinGroup(group, "", new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        // groupId is set only here, so sending and message handling stay inactive
                        // until the join succeeds. A failed login or join leaves the manager
                        // without a group.
                        groupId = group;
                        send(ENTER);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        Log.e(TAG, "进房失败：" + code + " " + desc);
                    }
                });
            }

            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "登录失败：" + code + " " + desc);
            }
        };
        // If already logged in as this same user, login is skipped and the join runs directly.
        // Anyone else, including a different logged-in user, goes through login with the given
        // signature.
        if (im.getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED && userId.equals(im.getLoginUser())) {
            join.onSuccess();
        } else {
            im.login(userId, userSig, join);
        }
    }

    public void startLocalPreview(TXCloudVideoView view) {
        if (pusher == null) {
            pusher = new TXLivePusher(view.getContext());
        }
        // The pusher is created once, from the first view's context, and reused for every later
        // view. Stopping never discards it.
        pusher.startCameraPreview(view);
    }

    public void stopLocalPreview() {
        if (pusher != null) {
            pusher.stopCameraPreview(true);
        }
    }

    /**
     * 把远端用户的画面放到 view 上；available 为 false 时收回
     */
    public void startRemoteView(String userID, boolean available, TXCloudVideoView view) {
        // A view is kept only for a user who is currently in the room and only while available is
        // true. Every other call removes that user's entry.
        if (available && users.contains(userID)) {
            remoteViews.put(userID, view);
        } else {
            remoteViews.remove(userID);
        }
    }

    public void exitRoom() {
        if (groupId != null) {
            // rtcExit goes out before quitting, while groupId is still set, because send addresses
            // the message by groupId.
            send(EXIT);
            V2TIMManager.getInstance().quitGroup(groupId, null);
        }
        V2TIMManager.getInstance().removeSimpleMsgListener(msgListener);
        stopLocalPreview();
        // With groupId cleared, the listener ignores anything still arriving for the old room.
        groupId = null;
        listener = null;
        users.clear();
        remoteViews.clear();
    }

    private void send(String cmd) {
        // Sends at priority 0 with no callback, so a failed send is not reported.
        V2TIMManager.getInstance().sendGroupCustomMessage(cmd.getBytes(StandardCharsets.UTF_8), groupId, 0, null);
    }

    private final V2TIMSimpleMsgListener msgListener = new V2TIMSimpleMsgListener() {
        @Override
        public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
            String userID = sender.getUserID();
            // Ignores messages that arrive before a join, messages from other groups, and this
            // user's own messages.
            if (groupId == null || !groupId.equals(groupID) || userID.equals(V2TIMManager.getInstance().getLoginUser())) {
                return;
            }
            String cmd = new String(customData, StandardCharsets.UTF_8);
            // Any payload other than rtcExit, including rtcHere or an unknown string, marks the
            // sender as present.
            boolean available = !EXIT.equals(cmd);
            // The change to the set decides what happens: an arrival already known, or an exit by
            // someone not known, changes nothing and is dropped. Example: B sends rtcEnter, A adds
            // B and replies rtcHere, then B adds A. Member C already has A, so C drops its copy of
            // A's reply.
            if (available ? !users.add(userID) : !users.remove(userID)) {
                return;
            }
            if (ENTER.equals(cmd)) {
                // 告诉新来的人自己也在房间里
                send(HERE);
            }
            if (!available) {
                // A departing user's view is removed before the listener hears of the departure.
                remoteViews.remove(userID);
            }
            if (listener != null) {
                // Video and audio are always reported together, with the same flag.
                listener.onUserVideoAvailable(userID, available);
                listener.onUserAudioAvailable(userID, available);
            }
        }
    };
}
