/*
 * Bridges the live-room SDK listener to an MlvbCallback: each SDK event is logged, and the ones
 * the screen needs are passed on while the listener is still set. It also holds the room so it can
 * answer join requests itself. As a LifecycleObserver it drops both references on ON_DESTROY,
 * after which every event is only logged or ignored, so it should be registered with the owning
 * screen's Lifecycle.
 */
package com.lorvabex.live.mlvb;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.lorvabex.live.liveroom.IMLVBLiveRoomListener;
import com.lorvabex.live.liveroom.MLVBLiveRoom;
import com.lorvabex.live.liveroom.roomutil.commondef.AnchorInfo;
import com.lorvabex.live.liveroom.roomutil.commondef.AudienceInfo;

public class MlvbEvent implements LifecycleObserver, IMLVBLiveRoomListener {
    private MlvbCallback listener;
    private MLVBLiveRoom room;

    public MlvbEvent(MlvbCallback listener, MLVBLiveRoom room) {
        this.listener = listener;
        this.room = room;
    }

    /**
     * Runs only if this object was added as an observer of a Lifecycle; clearing the fields stops
     * callbacks into a destroyed screen and lets it be collected.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destory() {
        listener = null;
        room = null;
    }

    @Override
    public void onError(int errCode, String errMsg, Bundle extraInfo) {
        Logger.e("onError：errCode-" + errCode + "\nerrMsg-" + errMsg + "\nextraInfo-" + new Gson().toJson(extraInfo));
        if (listener != null) {
            listener.onRoomError(errCode, errMsg, extraInfo);
        }
    }

    /**
     * Warnings go through the same onRoomError path as errors, so the receiver must judge severity
     * from the code.
     */
    @Override
    public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
        Logger.e("onWarning：warningCode-" + warningCode + "\nwarningMsg-" + warningMsg + "\nextraInfo-" + new Gson().toJson(extraInfo));
        if (listener != null) {
            listener.onRoomError(warningCode, warningMsg, extraInfo);
        }
    }

    @Override
    public void onDebugLog(String log) {
        Logger.d("onDebugLog:" + log);
    }

    @Override
    public void onAnchorEnter(AnchorInfo anchorInfo) {
        Logger.d("推流主播的信息：" + new Gson().toJson(anchorInfo));
        if (listener != null) {
            listener.onAnchorEnter(anchorInfo);
        }
    }

    @Override
    public void onAnchorExit(AnchorInfo anchorInfo) {
        Logger.d("收到主播退出连麦");
        if (listener != null) {
            listener.onAnchorExit(anchorInfo);
        }
    }

    /**
     * Every join request is accepted automatically with a fixed reply, and none is passed to the
     * callback; anchorInfo is dereferenced, so it must not be null while room is set.
     */
    @Override
    public void onRequestJoinAnchor(AnchorInfo anchorInfo, String reason) {
        Logger.d("收到连麦请求:"+room);
        if (room != null) {
            room.responseJoinAnchor(anchorInfo.userID, true/*回复同意和拒绝*/, "同意了连麦的请求"/*回复的通知*/);
        }
    }

    @Override
    public void onKickoutJoinAnchor() {
        if (listener != null) {
            listener.onJoinAnchorKicked();
        }
    }

    @Override
    public void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, String message) {
        Logger.d("收到消息：" + message);
        Logger.d("收到消息userAvatar：" + userAvatar);
        Logger.d("收到消息userID：" + userID);
        Logger.d("收到消息userName：" + userName);
        if (listener != null) {
            listener.onRoomTextMsg(roomID, userID, userName, userAvatar, message);
        }
    }

    /**
     * Custom commands are received and dropped; nothing reaches the callback.
     */
    @Override
    public void onRecvRoomCustomMsg(String roomID, String userID, String userName, String userAvatar, String cmd, String message) {

    }

    @Override
    public void onAudienceEnter(AudienceInfo audienceInfo) {
        Logger.d("进入的观众的信息：" + new Gson().toJson(audienceInfo));
        if (listener != null) {
            listener.onAudienceEnter(audienceInfo);
        }
    }

    /**
     * Audience exits are only logged; the callback has no matching method.
     */
    @Override
    public void onAudienceExit(AudienceInfo audienceInfo) {
        Logger.d("退出的观众的信息：" + new Gson().toJson(audienceInfo));
    }

    @Override
    public void onRoomDestroy(String roomID) {

    }

    @Override
    public void onRequestRoomPK(AnchorInfo anchorInfo) {

    }

    @Override
    public void onQuitRoomPK(AnchorInfo anchorInfo) {

    }
}
