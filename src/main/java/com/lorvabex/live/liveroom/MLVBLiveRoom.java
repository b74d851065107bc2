/*
 * Runs one shared live room per process. The anchor pushes a stream and joins the IM group whose
 * ID is the room ID. An audience member asks the server for the anchor's play URL, plays it and
 * joins the same group. Link-mic is a handshake of C2C custom messages that runs request,
 * response, join, then startRemoteView on the anchor side. Room, role and link state sit in fields
 * shared by the public calls, the push listener and the IM message listener. Call login first,
 * because createRoom and enterRoom check loggedIn and requestPushUrl reads loginInfo.userID;
 * exitRoom resets all room state.
 */
package com.lorvabex.live.liveroom;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.live.liveroom.roomutil.commondef.AnchorInfo;
import com.lorvabex.live.liveroom.roomutil.commondef.AudienceInfo;
import com.lorvabex.live.liveroom.roomutil.commondef.LoginInfo;
import com.lorvabex.live.liveroom.roomutil.commondef.RoomInfo;
import com.lorvabex.util.NetworkTools;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMUserInfo;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间：主播推流（TXLivePusher）、观众拉流（TXLivePlayer），房间消息走 IM 群（群号即房间号），
 * 连麦的请求/应答/加入/退出/踢出是发给对方的 C2C 自定义消息 {"cmd":"linkmic","data":{...}}。
 * 推流地址、房间的主播和房间列表向服务器的 liveQvsMlvb 接口获取。所有回调都在主线程。
 */
public class MLVBLiveRoom {

    /**
     * Base address for server calls; request appends the action name, such as getRoomList,
     * getAnchors or getPushUrl.
     */
    private static final String SERVER = "https://app.example/api-customer/liveQvsMlvb/";
    /**
     * 连麦请求等待主播回复的时间
     */
    private static final int JOIN_ANCHOR_TIMEOUT = 10 * 1000;

    /**
     * Negative codes are raised by this class itself, while IM, player and pusher codes are passed
     * unchanged to the same callbacks.
     */
    private static final int ERR_PARAM = -1;
    private static final int ERR_NOT_LOGIN = -2;
    private static final int ERR_STATE = -3;
    private static final int ERR_SERVER = -4;
    /**
     * Compared with the IM login error; on this value login runs initSDK and tries once more.
     */
    private static final int ERR_IM_NOT_INIT = 6013;

    /**
     * Values of the cmd field in group custom messages, matched in onRecvGroupCustomMessage;
     * CMD_LINK_MIC is the cmd of every C2C link-mic message.
     */
    private static final String CMD_AUDIENCE_ENTER = "audienceEnter";
    private static final String CMD_AUDIENCE_EXIT = "audienceExit";
    private static final String CMD_ROOM_DESTROY = "roomDestroy";
    private static final String CMD_LINK_MIC = "linkmic";

    /**
     * Set by sharedInstance and cleared by destroySharedInstance.
     */
    private static MLVBLiveRoom instance;

    /**
     * Replaced on every sharedInstance call and used to build pushers, players, IM init and
     * requests; release sets it to null.
     */
    private Context context;
    /**
     * Main-looper handler for posted callbacks and for the join-request timeout.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IMLVBLiveRoomListener listener;
    private CustomListener customListener;
    /**
     * Set only after IM login succeeds; its userID filters out the user's own messages and is
     * matched against the to field of link-mic messages.
     */
    private LoginInfo loginInfo;

    /**
     * Non-null means a room was created or entered; it is the IM group ID and the roomID sent in
     * link-mic messages.
     */
    private String roomID;
    /**
     * 本端是房间的创建者（主播）
     */
    private boolean creator;
    /**
     * 观众端：房间主播的 userID
     */
    private String creatorID;
    /**
     * 观众端：正在连麦
     */
    private boolean linking;

    /**
     * Created lazily by pusher() and shared by preview, the anchor's push and a linked audience's
     * push.
     */
    private TXLivePusher pusher;
    /**
     * Kept so the pause image set in enterCloseCamera reaches the pusher through setConfig.
     */
    private final TXLivePushConfig pushConfig = new TXLivePushConfig();
    /**
     * Handed to pushBegin when the push begins.
     */
    private String pushUrl;
    /**
     * Pending result of one startPush; pushListener clears both on the first begin or error event,
     * and stopPusher clears them too.
     */
    private Ok<String> pushBegin;
    private Fail pushFail;
    /**
     * Starts true and flips on each switchCamera, so startLocalPreview can tell whether a switch
     * is needed.
     */
    private boolean frontCamera = true;
    /**
     * While true, resume() leaves the pusher paused so the pause image keeps showing.
     */
    private boolean cameraClosed;

    /**
     * Audience side: the player of the anchor's stream.
     */
    private TXLivePlayer player;
    /**
     * Applied to every current player and to players created later.
     */
    private boolean remoteMuted;
    /**
     * 主播端：连麦中的观众、他们的播放地址和播放器
     */
    private final Map<String, AnchorInfo> linkAnchors = new HashMap<>();
    /**
     * Play URLs taken from join messages; startRemoteView needs an entry here.
     */
    private final Map<String, String> linkUrls = new HashMap<>();
    /**
     * Players started by startRemoteView, at most one per userID.
     */
    private final Map<String, TXLivePlayer> remotePlayers = new HashMap<>();
    /**
     * 主播端：已同意连麦、还没发来 join 的观众
     */
    private final Set<String> acceptedLinks = new HashSet<>();

    /**
     * Pending requestJoinAnchor callback. Whichever comes first, the timeout or a response, takes
     * it and sets it to null, so the other finds nothing.
     */
    private IMLVBLiveRoomListener.RequestJoinAnchorCallback joinRequest;
    /**
     * Always the same Runnable, so removeCallbacks can cancel an earlier timer.
     */
    private final Runnable joinTimeout = () -> {
        IMLVBLiveRoomListener.RequestJoinAnchorCallback callback = joinRequest;
        joinRequest = null;
        if (callback != null) {
            callback.onTimeOut();
        }
    };

    /**
     * Small callback types that chain the server, push and IM steps.
     */
    private interface Ok<T> {
        void on(T t);
    }

    private interface Fail {
        void onError(int errCode, String errInfo);
    }

    /**
     * Creates the instance lazily; the context from the latest call is kept until release.
     */
    public static synchronized MLVBLiveRoom sharedInstance(Context context) {
        if (instance == null) {
            instance = new MLVBLiveRoom();
        }
        instance.context = context;
        return instance;
    }

    /**
     * Leaves any room and detaches listeners before the instance is dropped, so the next
     * sharedInstance starts fresh.
     */
    public static synchronized void destroySharedInstance() {
        if (instance != null) {
            instance.release();
            instance = null;
        }
    }

    /**
     * May be null; every place that reports to it checks for null first.
     */
    public void setListener(IMLVBLiveRoomListener listener) {
        this.listener = listener;
    }

    /**
     * Only createRoom reports to it, once the push has begun and again after the group join.
     */
    public void setCustomListener(CustomListener customListener) {
        this.customListener = customListener;
    }

    /**
     * 登录 IM（已用同一账号登录时不再登录），并把昵称头像设到 IM 资料上，房间消息带着它们
     */
    public void login(final LoginInfo info, final IMLVBLiveRoomListener.LoginCallback callback) {
        // An incomplete LoginInfo fails without touching IM; the error is posted, so it arrives
        // after login returns.
        if (info == null || TextUtils.isEmpty(info.userID) || TextUtils.isEmpty(info.userSig)) {
            post(() -> callback.onError(ERR_PARAM, "登录信息不完整"));
            return;
        }
        final V2TIMManager im = V2TIMManager.getInstance();
        // Registered on each login call; release removes it.
        im.addSimpleMsgListener(msgListener);
        // loginInfo is set before the profile update, so loggedIn() already holds even if
        // setSelfInfo then fails. The nickname and avatar set here are what other members see as
        // sender info.
        final Runnable onLogin = () -> {
            loginInfo = info;
            V2TIMUserFullInfo self = new V2TIMUserFullInfo();
            self.setNickname(info.userName == null ? "" : info.userName);
            self.setFaceUrl(info.userAvatar == null ? "" : info.userAvatar);
            im.setSelfInfo(self, imCallback(callback::onSuccess, callback::onError));
        };
        // Already logged in as the same userID, so only the profile step runs.
        if (im.getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED && info.userID.equals(im.getLoginUser())) {
            onLogin.run();
            return;
        }
        im.login(info.userID, info.userSig, imCallback(onLogin, (code, desc) -> {
            // Any other error ends the login; only the not-initialised code gets a retry.
            if (code != ERR_IM_NOT_INIT) {
                callback.onError(code, desc);
                return;
            }
            // IM 还没初始化：用登录信息里的 SDKAppID 初始化后再登录一次
            im.initSDK(context, (int) info.sdkAppID, new V2TIMSDKConfig(), null);
            // The retry reports straight to callback.onError, so a second failure is not retried.
            im.login(info.userID, info.userSig, imCallback(onLogin, callback::onError));
        }));
    }

    /**
     * Each element of body.rooms is turned into a RoomInfo by Gson; a missing rooms array gives an
     * empty list. index and count are sent to the server unchanged.
     */
    public void getRoomList(int index, int count, final IMLVBLiveRoomListener.GetRoomListCallback callback) {
        request("getRoomList", params("index", index, "count", count), body -> {
            ArrayList<RoomInfo> rooms = new ArrayList<>();
            JSONArray array = body.optJSONArray("rooms");
            for (int i = 0; array != null && i < array.length(); i++) {
                rooms.add(new Gson().fromJson(array.optJSONObject(i).toString(), RoomInfo.class));
            }
            callback.onSuccess(rooms);
        }, callback::onError);
    }

    /**
     * 主播创建房间：取推流地址，开始推流，建 IM 群，依次回调 CustomListener
     */
    public void createRoom(final String roomID, String roomInfo, final IMLVBLiveRoomListener.CreateRoomCallback callback) {
        // Not being logged in is reported before an empty roomID.
        if (!loggedIn() || TextUtils.isEmpty(roomID)) {
            post(() -> callback.onError(loggedIn() ? ERR_PARAM : ERR_NOT_LOGIN, loggedIn() ? "房间号为空" : "未登录"));
            return;
        }
        // Set before requestPushUrl, which sends it to getPushUrl.
        this.roomID = roomID;
        creator = true;
        // Steps run in order: push URL, push begins, group join. A failure at any step goes to
        // callback.onError and the later steps don't run.
        requestPushUrl(url -> startPush(url, pushed -> {
            if (customListener != null) {
                customListener.onPushSuccess(pushed);
            }
            // The anchor joins the group named by the room ID; both customListener room callbacks
            // fire together after the join.
            V2TIMManager.getInstance().joinGroup(roomID, "", imCallback(() -> {
                if (customListener != null) {
                    customListener.onCreateIMRoomSuccess(roomID, pushed);
                    customListener.onCreateRoomSuccess(roomID, pushed);
                }
                callback.onSuccess(roomID);
            }, callback::onError));
        }, callback::onError), callback::onError);
    }

    /**
     * 观众进房：向服务器要房间的主播，播放主播的流，加入 IM 群
     */
    public void enterRoom(final String roomID, final TXCloudVideoView view, final IMLVBLiveRoomListener.EnterRoomCallback callback) {
        if (!loggedIn() || TextUtils.isEmpty(roomID)) {
            post(() -> callback.onError(loggedIn() ? ERR_PARAM : ERR_NOT_LOGIN, loggedIn() ? "房间号为空" : "未登录"));
            return;
        }
        // Set before the server call so the reply can be checked against it. If exitRoom or
        // another enterRoom changes it meanwhile, the reply is treated as a failure.
        this.roomID = roomID;
        creator = false;
        // 进房失败：停掉已开始的播放，不再算在房间里
        final Fail fail = (code, info) -> {
            if (roomID.equals(this.roomID)) {
                this.roomID = null;
                creatorID = null;
                stopPlayer(player);
                player = null;
            }
            callback.onError(code, info);
        };
        request("getAnchors", params("roomID", roomID), body -> {
            JSONArray anchors = body.optJSONArray("anchors");
            // Only the first entry of anchors is used; a missing or empty array fails with
            // ERR_STATE.
            JSONObject anchor = anchors == null ? null : anchors.optJSONObject(0);
            if (anchor == null || !roomID.equals(this.roomID)) {
                fail.onError(ERR_STATE, "主播不在房间中");
                return;
            }
            // Every link-mic message this audience member sends is addressed to creatorID.
            creatorID = anchor.optString("userID");
            String url = anchor.optString("accelerateURL");
            player = new TXLivePlayer(context);
            player.setPlayerView(view);
            // Starts with the current mute setting, so an earlier muteAllRemoteAudio still holds.
            player.setMute(remoteMuted);
            player.setPlayListener(new ITXLivePlayListener() {
                @Override
                public void onPlayEvent(int event, Bundle param) {
                    // 2004 is not reported; negative events go to onError and any other event goes
                    // to onWarning.
                    if (listener == null || event == 2004) {
                        return;
                    }
                    if (event < 0) {
                        listener.onError(event, param.getString("EVT_MSG"), param);
                    } else {
                        listener.onWarning(event, param.getString("EVT_MSG"), param);
                    }
                }

                @Override
                public void onNetStatus(Bundle status) {
                }
            });
            // playType chooses the type from the URL scheme. A non-zero return fails at once, and
            // fail stops the player.
            int ret = player.startPlay(url, playType(url));
            if (ret != 0) {
                fail.onError(ret, "播放主播的流失败");
                return;
            }
            V2TIMManager.getInstance().joinGroup(roomID, "", imCallback(() -> {
                // The enter notice is sent only after the join, so other members get
                // onAudienceEnter.
                sendRoomCustomMsg(CMD_AUDIENCE_ENTER);
                callback.onSuccess();
            }, fail));
        }, fail);
    }

    public void exitRoom(final IMLVBLiveRoomListener.ExitRoomCallback callback) {
        // Copied because roomID is cleared below, before quitGroup needs it.
        final String room = roomID;
        if (room == null) {
            post(() -> callback.onError(ERR_STATE, "未进入房间"));
            return;
        }
        // Messages go out while roomID is still set, since sendRoomCustomMsg and sendLinkMic read
        // it.
        sendRoomCustomMsg(creator ? CMD_ROOM_DESTROY : CMD_AUDIENCE_EXIT);
        if (linking) {
            // A linked audience member tells the anchor it is leaving, so the anchor fires
            // onAnchorExit.
            sendLinkMic(creatorID, "quit", null, null, null);
        }
        // Only the anchor or a linked audience member pushes; the camera preview is not stopped
        // here.
        if (linking || creator) {
            stopPusher();
        }
        stopPlayer(player);
        player = null;
        // stopPlayer removes each listener first, so stopping raises no events.
        for (TXLivePlayer remote : remotePlayers.values()) {
            stopPlayer(remote);
        }
        remotePlayers.clear();
        linkAnchors.clear();
        linkUrls.clear();
        acceptedLinks.clear();
        // A pending join request is dropped without onTimeOut.
        handler.removeCallbacks(joinTimeout);
        joinRequest = null;
        roomID = null;
        creatorID = null;
        creator = false;
        linking = false;
        // The callback comes from quitGroup; local state is already cleared whether that call
        // succeeds or not.
        V2TIMManager.getInstance().quitGroup(room, imCallback(callback::onSuccess, callback::onError));
    }

    public void sendRoomTextMsg(String message, final IMLVBLiveRoomListener.SendRoomTextMsgCallback callback) {
        if (roomID == null) {
            post(() -> callback.onError(ERR_STATE, "未进入房间"));
            return;
        }
        // Sent with priority 0; other members get onRecvRoomTextMsg, and inRoom drops the copy the
        // sender receives.
        V2TIMManager.getInstance().sendGroupTextMessage(message, roomID, 0, sent(msg -> callback.onSuccess(), callback::onError));
    }

    /**
     * 观众向主播请求连麦，主播 JOIN_ANCHOR_TIMEOUT 内不回复则 onTimeOut
     */
    public void requestJoinAnchor(String reason, final IMLVBLiveRoomListener.RequestJoinAnchorCallback callback) {
        // Only an audience member who knows the anchor can ask; the anchor, or a caller outside
        // any room, gets ERR_STATE.
        if (roomID == null || creator || TextUtils.isEmpty(creatorID)) {
            post(() -> callback.onError(ERR_STATE, "未以观众身份进入房间"));
            return;
        }
        // The timer starts only after the request is sent; a send failure goes to callback.onError
        // and starts no timer. An older timer is cancelled and its callback replaced, so only the
        // newest request can time out or get an answer.
        sendLinkMic(creatorID, "request", params("reason", reason), msgID -> {
            handler.removeCallbacks(joinTimeout);
            joinRequest = callback;
            handler.postDelayed(joinTimeout, JOIN_ANCHOR_TIMEOUT);
        }, callback::onError);
    }

    /**
     * 主播回复连麦请求
     */
    public void responseJoinAnchor(String userID, boolean agree, String reason) {
        // Only agreed users are remembered; onLinkMic ignores a join from anyone not in
        // acceptedLinks.
        if (agree) {
            acceptedLinks.add(userID);
        }
        // A send failure only reaches onDebugLog.
        sendLinkMic(userID, "response", params("accept", agree, "reason", reason), null, null);
    }

    /**
     * 观众加入连麦：推自己的流（本地预览先用 startLocalPreview 打开），把播放地址告诉主播
     */
    public void joinAnchor(final IMLVBLiveRoomListener.JoinAnchorCallback callback) {
        if (roomID == null || creator || TextUtils.isEmpty(creatorID)) {
            post(() -> callback.onError(ERR_STATE, "未以观众身份进入房间"));
            return;
        }
        // Gets a push URL for this room and user and starts pushing. Only after the push has begun
        // does it set linking and send that same URL as playURL in the join message.
        requestPushUrl(url -> startPush(url, pushed -> {
            linking = true;
            sendLinkMic(creatorID, "join", params("playURL", pushed), null, null);
            callback.onSuccess();
        }, callback::onError), callback::onError);
    }

    public void quitJoinAnchor(final IMLVBLiveRoomListener.QuitAnchorCallback callback) {
        if (!linking) {
            post(() -> callback.onError(ERR_STATE, "当前未连麦"));
            return;
        }
        // Local state is reset first; the quit message is not awaited, and success is posted at
        // once.
        linking = false;
        stopPusher();
        sendLinkMic(creatorID, "quit", null, null, null);
        post(callback::onSuccess);
    }

    /**
     * 主播把观众踢出连麦：通知对方，并当作对方退出连麦回调 onAnchorExit
     */
    public void kickoutJoinAnchor(String userID) {
        // A blank userID is ignored without any callback.
        if (TextUtils.isEmpty(userID)) {
            return;
        }
        sendLinkMic(userID, "kickout", null, null, null);
        // onAnchorExit fires only if this user had joined, that is, had an entry in linkAnchors.
        final AnchorInfo anchor = linkAnchors.remove(userID);
        linkUrls.remove(userID);
        if (anchor != null) {
            post(() -> {
                if (listener != null) {
                    listener.onAnchorExit(anchor);
                }
            });
        }
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        // Switches only when the side asked for differs from the tracked one; pusher() creates the
        // pusher if needed.
        if (frontCamera != this.frontCamera) {
            switchCamera();
        }
        pusher().startCameraPreview(view);
    }

    public void stopLocalPreview() {
        if (pusher != null) {
            pusher.stopCameraPreview(true);
        }
    }

    /**
     * Also drops any pending startPush result, so a later error event goes to listener.onError
     * instead; the pusher object is kept for reuse.
     */
    public void stopPusher() {
        if (pusher != null) {
            pusher.stopPusher();
        }
        pushUrl = null;
        pushBegin = null;
        pushFail = null;
    }

    public void startRemoteView(AnchorInfo anchorInfo, TXCloudVideoView view, final IMLVBLiveRoomListener.PlayCallback callback) {
        // Plays a linked user's stream from the URL in their join message; a null anchorInfo or an
        // unknown user fails with ERR_PARAM.
        final String url = anchorInfo == null ? null : linkUrls.get(anchorInfo.userID);
        if (url == null) {
            post(() -> callback.onError(ERR_PARAM, "没有该连麦观众的播放地址"));
            return;
        }
        // Stops any old player for this user first, so there is never more than one per userID.
        stopRemoteView(anchorInfo);
        TXLivePlayer remote = new TXLivePlayer(context);
        remote.setPlayerView(view);
        remote.setMute(remoteMuted);
        remote.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int event, Bundle param) {
                // An error returns at once. 2004 gives onBegin and then onEvent with the same
                // 2004; any other event gives only onEvent.
                if (event < 0) {
                    callback.onError(event, param.getString("EVT_MSG"));
                    return;
                }
                if (event == 2004) {
                    callback.onBegin();
                }
                callback.onEvent(event, param);
            }

            @Override
            public void onNetStatus(Bundle status) {
            }
        });
        // On failure the player is not stored, so stopRemoteView later finds nothing.
        final int ret = remote.startPlay(url, playType(url));
        if (ret != 0) {
            post(() -> callback.onError(ret, "播放连麦观众的流失败"));
            return;
        }
        remotePlayers.put(anchorInfo.userID, remote);
    }

    public void stopRemoteView(AnchorInfo anchorInfo) {
        // Takes the player out of the map and stops it; null info or an unknown user does nothing.
        stopPlayer(anchorInfo == null ? null : remotePlayers.remove(anchorInfo.userID));
    }

    public void pause() {
        if (pusher != null) {
            pusher.pausePusher();
        }
        // Covers every player, both the remote ones and the main one.
        for (TXLivePlayer p : players()) {
            p.pause();
        }
    }

    public void resume() {
        // A closed camera keeps the pusher paused so the pause image stays.
        if (pusher != null && !cameraClosed) {
            pusher.resumePusher();
        }
        for (TXLivePlayer p : players()) {
            p.resume();
        }
    }

    public void muteAllRemoteAudio(boolean mute) {
        // Stored so that players created later start with it.
        remoteMuted = mute;
        for (TXLivePlayer p : players()) {
            p.setMute(mute);
        }
    }

    /**
     * 关闭摄像头：推流改推这张图
     */
    public void enterCloseCamera(Bitmap bitmap) {
        cameraClosed = true;
        pushConfig.setPauseImg(bitmap);
        // The pause image travels in the config, so the config is set again before pausing.
        pusher().setConfig(pushConfig);
        pusher().pausePusher();
    }

    public void exitCloseCamera() {
        // Clears the flag so resume() may restart the pusher again.
        cameraClosed = false;
        pusher().resumePusher();
    }

    public TXBeautyManager getBeautyManager() {
        // Goes through pusher(), so it creates the pusher if there is none yet.
        return pusher().getBeautyManager();
    }

    public void switchCamera() {
        pusher().switchCamera();
        // Flipped after the SDK call so startLocalPreview's comparison tracks the real side.
        frontCamera = !frontCamera;
    }

    public void setFilter(Bitmap bitmap) {
        pusher().setFilter(bitmap);
    }

    public void setFilterConcentration(float concentration) {
        pusher().setSpecialRatio(concentration);
    }

    /**
     * Creates the pusher once with the shared config and listener; stopPusher keeps the object, so
     * it is reused.
     */
    private TXLivePusher pusher() {
        if (pusher == null) {
            pusher = new TXLivePusher(context);
            pusher.setConfig(pushConfig);
            pusher.setPushListener(pushListener);
        }
        return pusher;
    }

    /**
     * 推流开始（1002）时交给等着的 startPush；出错时交给它，没有人等就报给 listener
     */
    private final ITXLivePushListener pushListener = new ITXLivePushListener() {
        @Override
        public void onPushEvent(int event, Bundle param) {
            // Both pending fields are copied and cleared before the callback runs, so values a
            // callback sets anew are kept. A non-negative event other than a pending 1002 is
            // ignored.
            Ok<String> begin = pushBegin;
            Fail fail = pushFail;
            if (event == 1002 && begin != null) {
                pushBegin = null;
                pushFail = null;
                begin.on(pushUrl);
            } else if (event < 0 && fail != null) {
                pushBegin = null;
                pushFail = null;
                fail.onError(event, param.getString("EVT_MSG"));
            } else if (event < 0 && listener != null) {
                listener.onError(event, param.getString("EVT_MSG"), param);
            }
        }

        @Override
        public void onNetStatus(Bundle status) {
        }
    };

    /**
     * The pending callbacks are stored before startPusher so pushListener can find them. A
     * non-zero return clears them and posts the code to fail.
     */
    private void startPush(String url, Ok<String> begin, final Fail fail) {
        pushUrl = url;
        pushBegin = begin;
        pushFail = fail;
        final int ret = pusher().startPusher(url);
        if (ret != 0) {
            pushBegin = null;
            pushFail = null;
            post(() -> fail.onError(ret, "推流失败"));
        }
    }

    /**
     * loginInfo must be set. A body without a non-empty pushURL fails with ERR_SERVER.
     */
    private void requestPushUrl(final Ok<String> ok, final Fail fail) {
        request("getPushUrl", params("roomID", roomID, "userID", loginInfo.userID), body -> {
            String url = body.optString("pushURL");
            if (TextUtils.isEmpty(url)) {
                fail.onError(ERR_SERVER, "没有推流地址");
            } else {
                ok.on(url);
            }
        }, fail);
    }

    /**
     * 服务器回 {"code","msg","body"}，code 为 "200" 时把 body 交给 ok
     */
    private void request(String action, JSONObject params, final Ok<JSONObject> ok, final Fail fail) {
        // Every failure kind is mapped to ERR_SERVER.
        NetworkTools.postJsonSpace(SERVER + action, params, 0, new NetWorkListener() {
            @Override
            public void onSucceed(JSONObject message, int method, CommonalityModel model) {
                // The status is read from the parsed model; when it is not 200, the msg field of
                // message is reported.
                if (!"200".equals(model.getStatusCode())) {
                    fail.onError(ERR_SERVER, message.optString("msg"));
                    return;
                }
                JSONObject body = message.optJSONObject("body");
                // A missing body becomes an empty object, so ok never gets null.
                ok.on(body == null ? new JSONObject() : body);
            }

            @Override
            public void onFail() {
                fail.onError(ERR_SERVER, "服务器返回数据有误");
            }

            @Override
            public void onError(Exception error) {
                // String.valueOf turns a null exception message into the text null.
                fail.onError(ERR_SERVER, String.valueOf(error.getMessage()));
            }
        }, context);
    }

    /**
     * Added in login; it keeps only messages for the current room and drops the user's own.
     */
    private final V2TIMSimpleMsgListener msgListener = new V2TIMSimpleMsgListener() {
        @Override
        public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
            if (listener != null && inRoom(groupID, sender.getUserID())) {
                listener.onRecvRoomTextMsg(groupID, sender.getUserID(), sender.getNickName(), sender.getFaceUrl(), text);
            }
        }

        @Override
        public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
            if (listener == null || !inRoom(groupID, sender.getUserID())) {
                return;
            }
            // parse never throws. Bad bytes give an empty object and an empty cmd, which then goes
            // to onRecvRoomCustomMsg.
            JSONObject msg = parse(customData);
            String cmd = msg.optString("cmd");
            AudienceInfo audience = new AudienceInfo();
            audience.userID = sender.getUserID();
            audience.userName = sender.getNickName();
            audience.userAvatar = sender.getFaceUrl();
            if (CMD_AUDIENCE_ENTER.equals(cmd)) {
                listener.onAudienceEnter(audience);
            } else if (CMD_AUDIENCE_EXIT.equals(cmd)) {
                listener.onAudienceExit(audience);
            } else if (CMD_ROOM_DESTROY.equals(cmd)) {
                listener.onRoomDestroy(groupID);
            } else {
                // The data field is passed as text, empty when it is missing.
                listener.onRecvRoomCustomMsg(groupID, sender.getUserID(), sender.getNickName(), sender.getFaceUrl(), cmd, msg.optString("data"));
            }
        }

        @Override
        public void onRecvC2CCustomMessage(String msgID, V2TIMUserInfo sender, byte[] customData) {
            // Accepted only with cmd linkmic, a data object, to equal to the user's own ID, and
            // roomID equal to the current room, sent by another user.
            JSONObject msg = parse(customData);
            JSONObject data = msg.optJSONObject("data");
            if (CMD_LINK_MIC.equals(msg.optString("cmd")) && data != null && loginInfo != null
                    && loginInfo.userID.equals(data.optString("to")) && inRoom(data.optString("roomID"), sender.getUserID())) {
                onLinkMic(sender, data);
            }
        }
    };

    /**
     * Dispatches on type and role. The anchor handles request, join and quit; the audience handles
     * response only while a request is pending and kickout only while linked; anything else is
     * dropped. The sender's IM profile becomes the AnchorInfo.
     */
    private void onLinkMic(V2TIMUserInfo sender, JSONObject data) {
        String type = data.optString("type");
        AnchorInfo anchor = new AnchorInfo();
        anchor.userID = sender.getUserID();
        anchor.userName = sender.getNickName();
        anchor.userAvatar = sender.getFaceUrl();
        if ("request".equals(type) && creator) {
            if (listener != null) {
                listener.onRequestJoinAnchor(anchor, data.optString("reason"));
            }
        } else if ("response".equals(type) && joinRequest != null) {
            IMLVBLiveRoomListener.RequestJoinAnchorCallback callback = joinRequest;
            joinRequest = null;
            handler.removeCallbacks(joinTimeout);
            if (data.optBoolean("accept")) {
                callback.onAccept();
            } else {
                callback.onReject(data.optString("reason"));
            }
        } else if ("join".equals(type) && creator && acceptedLinks.remove(anchor.userID)) {
            linkAnchors.put(anchor.userID, anchor);
            linkUrls.put(anchor.userID, data.optString("playURL"));
            if (listener != null) {
                listener.onAnchorEnter(anchor);
            }
        } else if ("quit".equals(type) && creator) {
            // A quit from a user who never joined gives no callback.
            AnchorInfo linked = linkAnchors.remove(anchor.userID);
            linkUrls.remove(anchor.userID);
            if (linked != null && listener != null) {
                listener.onAnchorExit(linked);
            }
        } else if ("kickout".equals(type) && linking && listener != null) {
            listener.onKickoutJoinAnchor();
        }
    }

    /**
     * 连麦消息；ok/fail 为 null 时发送结果只记日志
     */
    private void sendLinkMic(String userID, String type, JSONObject data, Ok<String> ok, Fail fail) {
        // The caller's data gets type, roomID and to added. For example, a join becomes
        // {"cmd":"linkmic","data":{"playURL":…,"type":"join","roomID":…,"to":…}}.
        JSONObject body = data == null ? new JSONObject() : data;
        JSONObject msg = new JSONObject();
        try {
            body.put("type", type);
            body.put("roomID", roomID);
            body.put("to", userID);
            msg.put("cmd", CMD_LINK_MIC);
            msg.put("data", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent as UTF-8 JSON bytes to userID; the receiver decodes them with parse.
        V2TIMManager.getInstance().sendC2CCustomMessage(msg.toString().getBytes(StandardCharsets.UTF_8), userID,
                sent(m -> {
                    if (ok != null) {
                        ok.on(m.getMsgID());
                    }
                }, fail != null ? fail : (code, desc) -> {
                    if (listener != null) {
                        listener.onDebugLog("连麦消息发送失败：" + code + " " + desc);
                    }
                }));
    }

    private void sendRoomCustomMsg(String cmd) {
        // Builds {"cmd":cmd} and sends it to the current room with no callback, so send results
        // are not seen.
        byte[] data = params("cmd", cmd).toString().getBytes(StandardCharsets.UTF_8);
        V2TIMManager.getInstance().sendGroupCustomMessage(data, roomID, 0, null);
    }

    /**
     * 消息属于当前房间，且不是自己发的（IM 会把自己发的消息也交给监听）
     */
    private boolean inRoom(String groupID, String senderID) {
        // Also false before login and for messages from any other group.
        return roomID != null && roomID.equals(groupID) && loginInfo != null && !loginInfo.userID.equals(senderID);
    }

    /**
     * True only when loginInfo is set and IM is logged in as that same user; an IM session under
     * another account counts as not logged in.
     */
    private boolean loggedIn() {
        V2TIMManager im = V2TIMManager.getInstance();
        return loginInfo != null && im.getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED
                && loginInfo.userID.equals(im.getLoginUser());
    }

    private ArrayList<TXLivePlayer> players() {
        // A copy with the remote players first and the main player last, so later map changes
        // don't affect a loop over it.
        ArrayList<TXLivePlayer> list = new ArrayList<>(remotePlayers.values());
        if (player != null) {
            list.add(player);
        }
        return list;
    }

    /**
     * 先摘掉监听，停止播放时的 2006 事件就不会当成直播结束报出去
     */
    private static void stopPlayer(TXLivePlayer p) {
        if (p != null) {
            p.setPlayListener(null);
            p.stopPlay(true);
        }
    }

    /**
     * rtmp 用低延时播放（5），http(s) 的 flv 用 1
     */
    private static int playType(String url) {
        return url != null && url.startsWith("rtmp://") ? 5 : 1;
    }

    /**
     * 键值交替的参数
     */
    private static JSONObject params(Object... keyValues) {
        JSONObject params = new JSONObject();
        try {
            // Pairs are read in order and an odd trailing key is skipped, e.g. params("a",1,"b")
            // gives {"a":1}. Keys must be Strings for the cast.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                params.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Any failure, including text that is not JSON, yields an empty object, so callers use opt
     * getters without checks.
     */
    private static JSONObject parse(byte[] data) {
        try {
            return new JSONObject(new String(data, StandardCharsets.UTF_8));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * Adapts IM callbacks to the Runnable and Fail pair used throughout the class.
     */
    private static V2TIMCallback imCallback(final Runnable ok, final Fail fail) {
        return new V2TIMCallback() {
            @Override
            public void onSuccess() {
                ok.run();
            }

            @Override
            public void onError(int code, String desc) {
                fail.onError(code, desc);
            }
        };
    }

    private static V2TIMSendCallback<V2TIMMessage> sent(final Ok<V2TIMMessage> ok, final Fail fail) {
        return new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage message) {
                ok.on(message);
            }

            @Override
            public void onError(int code, String desc) {
                fail.onError(code, desc);
            }

            // Upload progress is ignored.
            @Override
            public void onProgress(int progress) {
            }
        };
    }

    /**
     * Defers to the main looper, so even errors found at once reach callers after the call
     * returns.
     */
    private void post(Runnable r) {
        handler.post(r);
    }

    private void release() {
        // exitRoom runs while the listeners are still set; after that, preview and push stop and
        // the IM listener is removed.
        if (roomID != null) {
            exitRoom(new IMLVBLiveRoomListener.ExitRoomCallback() {
                @Override
                public void onError(int errCode, String errInfo) {
                }

                @Override
                public void onSuccess() {
                }
            });
        }
        stopLocalPreview();
        stopPusher();
        V2TIMManager.getInstance().removeSimpleMsgListener(msgListener);
        listener = null;
        customListener = null;
        context = null;
    }
}
