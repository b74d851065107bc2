/*
 * Joins a live room as a viewer and lets the user ask to join the anchor on mic. onCreate
 * registers a logging listener on the shared MLVBLiveRoom and requests a user signature. A
 * successful signature reply leads to login, and login success lists rooms and enters the room
 * from the "roomNo" extra. Entering plays the room into txVideo and posts a system "来了" message.
 * Each step starts only from the previous step's success callback; back press quits the join and
 * exits the room, and onDestroy releases the shared instance.
 */
package com.lorvabex.live;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.GenSignResultBean;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.live.codec.GsonFactory;
import com.lorvabex.live.bean.Message;
import com.lorvabex.live.bean.MessageType;
import com.lorvabex.live.bean.SysBody;
import com.lorvabex.live.liveroom.IMLVBLiveRoomListener;
import com.lorvabex.live.liveroom.MLVBLiveRoom;
import com.lorvabex.live.liveroom.roomutil.commondef.AnchorInfo;
import com.lorvabex.live.liveroom.roomutil.commondef.AudienceInfo;
import com.lorvabex.live.liveroom.roomutil.commondef.LoginInfo;
import com.lorvabex.live.liveroom.roomutil.commondef.RoomInfo;
import com.lorvabex.util.Api;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 直播间Activity
 */
public class LiveEmptyActivity extends BaseActivity implements NetWorkListener {

    /**
     * Filled by ButterKnife.bind in onCreate; enterRoom renders the room's stream here.
     */
    @BindView(R.id.tx_video)
    TXCloudVideoView txVideo;
    /**
     * Receives the local camera preview once the anchor accepts a join request.
     */
    @BindView(R.id.tx_video_local)
    TXCloudVideoView txVideoLocal;
    /**
     * Taps on this view reach onViewClicked through the generated binding.
     */
    @BindView(R.id.tv_mic)
    TextView tvMic;

    /**
     * Passed unchanged to enterRoom; it is null if the intent lacks the "roomNo" extra.
     */
    String roomNo;

    /**
     * Set only by a successful GEN_USER_SIGN_ID reply, and loginLiveRoom reads it, so login must
     * not start before that reply.
     */
    GenSignResultBean signResult;

    /**
     * Shared instance taken in onCreate and released in onDestroy; every room call in this
     * activity goes through it.
     */
    MLVBLiveRoom liveRoom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_empty);
        ButterKnife.bind(this);
        roomNo = getIntent().getStringExtra("roomNo");
        liveRoom = MLVBLiveRoom.sharedInstance(this);
        // Room events arrive here. Errors, warnings, debug logs and text messages are logged, and
        // every other event is ignored.
        liveRoom.setListener(new IMLVBLiveRoomListener() {
            @Override
            public void onError(int errCode, String errMsg, Bundle extraInfo) {
                Logger.e("onError：errCode-" + errCode + "\nerrMsg-" + errMsg + "\nextraInfo-" + new Gson().toJson(extraInfo));
            }

            @Override
            public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
                Logger.e("onWarning：warningCode-" + warningCode + "\nwarningMsg-" + warningMsg + "\nextraInfo-" + new Gson().toJson(extraInfo));
            }

            @Override
            public void onDebugLog(String debugLog) {
                Logger.d("onDebugLog:" + debugLog);
            }

            @Override
            public void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, String textMsg) {
                Logger.d("收到消息：" + textMsg);
            }

            @Override
            public void onRecvRoomCustomMsg(String roomID, String userID, String userName, String userAvatar, String cmd, String message) {

            }

            @Override
            public void onRoomDestroy(String roomID) {

            }

            @Override
            public void onAnchorEnter(AnchorInfo anchorInfo) {

            }

            @Override
            public void onAnchorExit(AnchorInfo anchorInfo) {

            }

            @Override
            public void onAudienceEnter(AudienceInfo audienceInfo) {

            }

            @Override
            public void onAudienceExit(AudienceInfo audienceInfo) {

            }

            @Override
            public void onRequestJoinAnchor(AnchorInfo anchorInfo, String reason) {

            }

            @Override
            public void onRequestRoomPK(AnchorInfo anchorInfo) {

            }

            @Override
            public void onQuitRoomPK(AnchorInfo anchorInfo) {

            }

            @Override
            public void onKickoutJoinAnchor() {

            }
        });
        // The listener is set before the signature request, so errors raised during the later
        // login and room entry reach the log.
        requestUserSig();
    }

    /**
     * The user id comes from the "id" preference and is empty if unset. The reply returns to
     * onSucceed tagged with Api.GEN_USER_SIGN_ID.
     */
    private void requestUserSig() {
        Map<String, String> params = new HashMap<>(1);
        params.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
        NetworkTools.get("https://api.example/api-customer/sig/getUserSig", params, Api.GEN_USER_SIGN_ID, this, this);
    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onSucceed(JSONObject jsonObject, int code, CommonalityModel commonalityModel) {
        // Any status code other than "200" is logged and dropped, so a failed signature request
        // never leads to login.
        if (!"200".equals(commonalityModel.getStatusCode())) {
            // Only for request code 600006 is the inherited progressDialog also dismissed before
            // returning.
            if (code == 600006) {
                if (null != progressDialog) {
                    progressDialog.dismiss();
                }
            }
            Logger.e("接口返回数据有误");
            return;
        }
        if (code == Api.GEN_USER_SIGN_ID) {
            Logger.d("获取签名信息");
            // The whole JSON body is parsed into GenSignResultBean, and login starts at once with
            // its signature.
            signResult = new Gson().fromJson(jsonObject.toString(), GenSignResultBean.class);
            loginLiveRoom();
        }
    }

    @Override
    public void onFail() {

    }

    /**
     * Builds LoginInfo from the "id", "nickName" and "picUrl" preferences, each empty if unset,
     * plus the fetched signature. signResult must already hold a parsed reply.
     */
    private void loginLiveRoom() {
        String userId = PreferenceUtils.getPrefString(this, "id", "");
        LoginInfo loginInfo = new LoginInfo();
        // SDKAppID of the Tencent cloud application
        loginInfo.sdkAppID = 0L;
        loginInfo.userName = PreferenceUtils.getPrefString(this, "nickName", "");
        loginInfo.userAvatar = PreferenceUtils.getPrefString(this, "picUrl", "");
        loginInfo.userID = userId;
        loginInfo.userSig = signResult.getBody().getUserSig();
        liveRoom.login(loginInfo, new IMLVBLiveRoomListener.LoginCallback() {
            @Override
            public void onError(int errCode, final String errInfo) {
                Logger.e("登录失败：errCode-" + errCode + "\nerrInfo-" + errInfo);
            }

            @Override
            public void onSuccess() {
                Logger.d("直播间登录成功");
                // Listing and entering are started together; entering does not wait for the list.
                loadRoomList();
                enterRoom();
            }
        });
    }

    private void loadRoomList() {
        // Called with 0 and 10. The result is only logged, first the count and then each room as
        // JSON, and nothing else reads it.
        liveRoom.getRoomList(0, 10, new IMLVBLiveRoomListener.GetRoomListCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                Logger.e("错误信息：errCode-" + errCode + "\nerrInfo-" + errInfo);
            }

            @Override
            public void onSuccess(ArrayList<RoomInfo> result) {
                Logger.d("房间列表：" + result.size());
                for (RoomInfo roomInfo : result) {
                    Logger.d("房间信息：" + new Gson().toJson(roomInfo));
                }
            }
        });
    }

    private void enterRoom() {
        Logger.d("进入房间：roomNo：" + roomNo);
        // The room's stream is drawn into txVideo; on success a system-type Message announcing
        // arrival is sent.
        liveRoom.enterRoom(roomNo, txVideo, new IMLVBLiveRoomListener.EnterRoomCallback() {
            @Override
            public void onError(int errCode, final String errInfo) {
                Logger.e("错误信息：errCode-" + errCode + "\nerrInfo-" + errInfo);
            }

            @Override
            public void onSuccess() {
                Logger.d("进入房间成功");
                final Message<SysBody> message = new Message<>();
                message.setType(MessageType.TYPE_SYS);
                SysBody body = new SysBody();
                body.setMsgText("来了");
                message.setMessage(body);
                // The Message is serialized to JSON with GsonFactory's Gson and sent as an
                // ordinary room text message.
                liveRoom.sendRoomTextMsg(GsonFactory.createGson().toJson(message), new IMLVBLiveRoomListener.SendRoomTextMsgCallback() {
                    @Override
                    public void onError(int errCode, final String errInfo) {
                        Logger.e("错误信息：errCode-" + errCode + "\nerrInfo-" + errInfo);
                    }

                    @Override
                    public void onSuccess() {
                        Logger.d("发送消息成功：" + GsonFactory.createGson().toJson(message));
                    }
                });
            }
        });
    }

    @OnClick({R.id.tv_mic})
    public void onViewClicked() {
        // Sends the join request with an empty reason. The answer arrives as exactly one of
        // onAccept, onReject, onTimeOut or onError.
        liveRoom.requestJoinAnchor("", new IMLVBLiveRoomListener.RequestJoinAnchorCallback() {
            @Override
            public void onAccept() {
                loadRoomList();
                // The preview starts before joinAnchor is called, and nothing here stops it if
                // joinAnchor then reports an error.
                liveRoom.startLocalPreview(true, txVideoLocal);
                Logger.d("接受连麦");
                liveRoom.joinAnchor(new IMLVBLiveRoomListener.JoinAnchorCallback() {
                    @Override
                    public void onError(int errCode, final String errInfo) {
                        Logger.e("错误信息：errCode-" + errCode + "\nerrInfo-" + errInfo);
                    }

                    @Override
                    public void onSuccess() {
                        Logger.d("加入连麦成功");
                    }
                });
            }

            @Override
            public void onReject(String s) {
                Logger.d("拒绝连麦：" + s);
            }

            @Override
            public void onTimeOut() {
                Logger.d("请求超时");
            }

            @Override
            public void onError(int i, String s) {
                Logger.e("错误信息：errCode-" + i + "\nerrInfo-" + s);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Base back handling runs first. Then the preview is stopped, the join is quit and the
        // room is exited; the quit and exit requests are issued without waiting for each other's
        // callbacks.
        super.onBackPressed();
        liveRoom.stopLocalPreview();
        liveRoom.quitJoinAnchor(new IMLVBLiveRoomListener.QuitAnchorCallback() {
            @Override
            public void onError(int errCode, final String errInfo) {
                Logger.e("错误信息：errCode-" + errCode + "\nerrInfo-" + errInfo);
            }

            @Override
            public void onSuccess() {
                Logger.d("结束连麦成功");
            }
        });

        liveRoom.exitRoom(new IMLVBLiveRoomListener.ExitRoomCallback() {
            @Override
            public void onError(int errCode, final String errInfo) {
                Logger.e("错误信息：errCode-" + errCode + "\nerrInfo-" + errInfo);
            }

            @Override
            public void onSuccess() {
                Logger.d("退出直播间成功");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Exits the room if still in it, stops the preview and drops the listener and this
        // activity from the shared instance.
        MLVBLiveRoom.destroySharedInstance();
        super.onDestroy();
    }
}
