/*
 * Callback contract for a live room. The outer interface receives room-wide events: errors and
 * warnings, room destruction, co-anchoring members joining and leaving, audience changes, and text
 * or custom messages. Each nested interface reports the result of a single request, most through
 * an onError and onSuccess pair. Anyone passing one of these must handle every method it declares,
 * failure included.
 */
package com.lorvabex.live.liveroom;

import android.os.Bundle;

import com.lorvabex.live.liveroom.roomutil.commondef.AnchorInfo;
import com.lorvabex.live.liveroom.roomutil.commondef.AudienceInfo;
import com.lorvabex.live.liveroom.roomutil.commondef.RoomInfo;

import java.util.ArrayList;

/**
 * 直播间事件回调：MLVBLiveRoom 把推流、拉流和 IM 群消息里的事件都交到这里，回调都在主线程。
 */
public interface IMLVBLiveRoomListener {

    /**
     * 出错，errCode 为推流/拉流事件码或 IM 错误码
     */
    void onError(int errCode, String errMsg, Bundle extraInfo);

    /**
     * Warning counterpart of onError, with the same code, message and extra-bundle shape.
     */
    void onWarning(int warningCode, String warningMsg, Bundle extraInfo);

    /**
     * Receives free-form log text as plain strings.
     */
    void onDebugLog(String log);

    /**
     * 主播解散了房间
     */
    void onRoomDestroy(String roomID);

    /**
     * 有观众加入连麦（主播端收到）
     */
    void onAnchorEnter(AnchorInfo anchorInfo);

    /**
     * 连麦的观众退出了连麦
     */
    void onAnchorExit(AnchorInfo anchorInfo);

    /**
     * Audience entries and exits are reported separately from the anchor events, which cover
     * co-anchoring members only.
     */
    void onAudienceEnter(AudienceInfo audienceInfo);

    void onAudienceExit(AudienceInfo audienceInfo);

    /**
     * 观众请求连麦（主播端收到），用 responseJoinAnchor 回复
     */
    void onRequestJoinAnchor(AnchorInfo anchorInfo, String reason);

    /**
     * 被主播踢出连麦（观众端收到）
     */
    void onKickoutJoinAnchor();

    /**
     * PK start and quit events, each carrying the other side's AnchorInfo.
     */
    void onRequestRoomPK(AnchorInfo anchorInfo);

    void onQuitRoomPK(AnchorInfo anchorInfo);

    /**
     * Each message arrives with its room and the sender's id, name and avatar, so no further
     * lookup is needed to display it.
     */
    void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, String message);

    /**
     * Same as onRecvRoomTextMsg plus a cmd string that separates kinds of custom message.
     */
    void onRecvRoomCustomMsg(String roomID, String userID, String userName, String userAvatar, String cmd, String message);

    interface LoginCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    /**
     * Success delivers the rooms as an ArrayList of RoomInfo.
     */
    interface GetRoomListCallback {
        void onError(int errCode, String errInfo);

        void onSuccess(ArrayList<RoomInfo> roomInfoList);
    }

    /**
     * Success returns the id of the new room.
     */
    interface CreateRoomCallback {
        void onError(int errCode, String errInfo);

        void onSuccess(String roomID);
    }

    interface EnterRoomCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    interface ExitRoomCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    interface SendRoomTextMsgCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    /**
     * Unlike the other callbacks, this one has four outcomes: accepted, rejected with a reason, no
     * answer in time, or failure.
     */
    interface RequestJoinAnchorCallback {
        void onAccept();

        void onReject(String reason);

        void onTimeOut();

        void onError(int errCode, String errInfo);
    }

    interface JoinAnchorCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    interface QuitAnchorCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    /**
     * Reports the start of playback, a failure, or raw player events with their parameter bundle.
     */
    interface PlayCallback {
        void onBegin();

        void onError(int errCode, String errInfo);

        void onEvent(int event, Bundle param);
    }
}
