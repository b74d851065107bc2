/*
 * Runs the anchor side of a live stream: it previews the camera, lets the anchor tune beauty,
 * filter and camera in a setup dialog, creates the live room on the backend and in MLVBLiveRoom,
 * and manages linked-mic guests. Start-up fires two independent chains: the reply to fetchUserSig
 * leads to loginIm, and the dialog's start button leads to createLiveRoom, whose reply fills
 * createRoomResult and goes on to onRoomCreated, createImRoom and reportPushUrl. Every backend
 * reply comes back through onSucceed, which switches on the Api request code. SDK errors and
 * remote playback events all go through handlePushEvent.
 */
package com.lorvabex.live;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.privezo.livelib.bean.BeautyParas;
import com.privezo.livelib.bean.FilterBean;
import com.privezo.livelib.bean.LiveParas;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.lorvabex.base.BaseFragmentActivity;
import com.lorvabex.bean.ChatBean;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.CreateRoomResultBean;
import com.lorvabex.bean.GenSignResultBean;
import com.lorvabex.eshop.MainActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.live.bean.GetMicingListBean;
import com.lorvabex.live.bean.LiveLinkingMicBean;
import com.lorvabex.live.bean.OperateMicResultBean;
import com.lorvabex.live.dialog.CloseLiveDialog;
import com.lorvabex.live.dialog.CreateAnchorRoomDialog;
import com.lorvabex.live.dialog.CreatingDialog;
import com.lorvabex.live.dialog.TimeDownDialog;
import com.lorvabex.live.liveroom.CustomListener;
import com.lorvabex.live.liveroom.IMLVBLiveRoomListener;
import com.lorvabex.live.liveroom.MLVBLiveRoom;
import com.lorvabex.live.liveroom.roomutil.commondef.AnchorInfo;
import com.lorvabex.live.liveroom.roomutil.commondef.AudienceInfo;
import com.lorvabex.live.liveroom.roomutil.commondef.LoginInfo;
import com.lorvabex.live.mlvb.MlvbCallback;
import com.lorvabex.live.mlvb.MlvbEvent;
import com.lorvabex.live.widget.ChatRoomViewPusherV2;
import com.lorvabex.util.Api;
import com.lorvabex.util.DensityUtil;
import com.lorvabex.util.GlideCircleTransformWithBorder;
import com.lorvabex.util.LogUtils;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LivePusherActivityV2 extends BaseFragmentActivity implements NetWorkListener, MlvbCallback, ChatRoomViewPusherV2.PusherListener {

    /**
     * Reuses the close flow, so if a guest is linked this call ends the link instead of showing
     * the close dialog.
     */
    @Override
    public void showPermissionDialog() {
        showCloseDialog();
    }

    /**
     * Shared callback for every NetworkTools request in this activity; requestCode tells which
     * request answered, and each case parses the JSON into its own bean with Gson.
     */
    @Override
    public void onSucceed(JSONObject jsonObject, int requestCode, CommonalityModel commonalityModel) {
        // The status code is compared as a string, so any value other than "200" stops here. Only
        // the room-creation request has a spinner to hide; other failed requests are just logged.
        if (!"200".equals(commonalityModel.getStatusCode())) {
            if (Api.INIT_LIVE_ID == requestCode && creatingDialog != null) {
                creatingDialog.dismiss();
            }
            Logger.e("接口返回数据有误");
            return;
        }
        switch (requestCode) {

            case Api.INIT_LIVE_ID:
                Logger.d("创建直播间：" + jsonObject);
                Gson gson = new Gson();
                createRoomResult = gson.fromJson(jsonObject.toString(), CreateRoomResultBean.class);

                // creatingDialog is not null-checked here because this reply follows
                // createLiveRoom, which calls showCreatingDialog right after posting the request.
                creatingDialog.dismiss();
                showTimeDownDialog();
                // onRoomCreated needs createRoomResult, so it must come after the Gson parse
                // above.
                onRoomCreated();
                break;
            case Api.GEN_USER_SIGN_ID:
                Logger.d("获取签名信息");
                // loginIm reads the signature from genSignResult, so it can only run once this
                // reply is stored.
                genSignResult = new Gson().fromJson(jsonObject.toString(), GenSignResultBean.class);
                loginIm();
                break;
            case Api.GET_ROOM_INFO_ID:
                Logger.d("同步信息：" + jsonObject);
                break;
            case Api.MUTE_LINK_MIC_ID: {
                OperateMicResultBean bean = new Gson().fromJson(jsonObject.toString(), OperateMicResultBean.class);
                // The outer status check covers the envelope; this second check reads the status
                // inside the parsed bean before the local state is changed.
                if (bean == null || bean.getStatus() != 200) {
                    Logger.e("静音操作有误");
                    return;
                }
                // The flag flips only after the server confirms, so setMicSecret's requested value
                // and the displayed state stay in step. When the flag is true the button offers
                // "open mic"; when it is false it offers "secret chat" on a grey background.
                micSecretEnabled = !micSecretEnabled;
                if (micSecretEnabled) {
                    ToastUtils.showToast(this, "开启密聊成功");
                    Logger.d("静音成功");
                    ivMic.setImageResource(R.mipmap.icon_live_mic_open);
                    tvMic.setText("开麦");
                    llMic.setBackgroundResource(R.drawable.back_mic_theme);

                } else {
                    ToastUtils.showToast(this, "关闭密聊成功");
                    Logger.d("取消静音成功");
                    ivMic.setImageResource(R.mipmap.icon_live_mic_lock);
                    tvMic.setText("密聊");
                    llMic.setBackgroundResource(R.drawable.back_mic_grey);
                }
                break;
            }
            case Api.OPERATE_LIVE_QUENE_ID: {
                Logger.d("处理连麦请求：" + jsonObject);
                break;
            }


        }
    }

    /**
     * Network failure and exception both hide the creating spinner, but only if it is attached,
     * because these callbacks can come from requests made before any spinner was shown.
     */
    @Override
    public void onFail() {
        if (creatingDialog != null && creatingDialog.isAdded()) {
            creatingDialog.dismiss();
        }
        Logger.e("请求失败");
        ToastUtils.showToast(this, "网络连接异常！");
    }

    @Override
    public void onError(Exception e) {
        if (creatingDialog != null && creatingDialog.isAdded()) {
            creatingDialog.dismiss();
        }
        Logger.e("请求出错：" + e);
        ToastUtils.showToast(this, "网络连接异常！");
    }

    /**
     * Shared MLVBLiveRoom instance obtained in initLiveRoom and released in onDestroy; nearly
     * every method below calls into it, so it must be set before the preview, dialog callbacks or
     * room callbacks run.
     */
    private MLVBLiveRoom liveRoom;
    private CreatingDialog creatingDialog;
    private CloseLiveDialog closeLiveDialog;

    @BindView(R.id.ll_mic)
    LinearLayout llMic;
    @BindView(R.id.ll_remote)
    LinearLayout llRemote;
    @BindView(R.id.iv_mic)
    ImageView ivMic;

    @BindView(R.id.tv_mic)
    TextView tvMic;
    @BindView(R.id.cl_live)
    ConstraintLayout clLive;

    @BindView(R.id.tx_video)
    TXCloudVideoView txVideo;
    @BindView(R.id.chat_room)
    ChatRoomViewPusherV2 chatRoom;
    @BindView(R.id.tx_video_remote)
    TXCloudVideoView txVideoRemote;
    @BindView(R.id.iv_avator_remote)
    ImageView ivAvatorRemote;
    @BindView(R.id.tv_nick_remote)
    TextView tvNickRemote;

    /**
     * Filled only by a successful INIT_LIVE_ID reply. Until then it is null, and setMicSecret and
     * operateLinkQueue stop early, while the exit paths simply leave liveId out of the intent.
     */
    private CreateRoomResultBean createRoomResult;
    private GenSignResultBean genSignResult;

    /**
     * Read once from the launching intent in onCreate; shopId goes to the room-creation request,
     * logo and name to the chat room header.
     */
    private String shopId;
    private String shopLogo;
    private String shopName;

    /**
     * Mirrors the secret-chat state the server last confirmed; toggleMicSecret asks for the
     * opposite of it.
     */
    private boolean micSecretEnabled;
    /**
     * User id of the remote anchor whose video is on screen, set in onAnchorEnter. While it is
     * non-empty, the back and exit paths kick that anchor instead of leaving.
     */
    private String remoteUserId;
    /**
     * User id of the guest currently on the mic, set by onStartMic and cleared by onExitMic.
     * setMicSecret needs it.
     */
    private String linkUserId;

    /**
     * Set in onPause and read in onResume to measure how long the activity stayed in the
     * background.
     */
    private boolean paused;
    private long pauseTime;

    /**
     * Order matters: the views are bound before initLiveRoom, and the preview needs both the bound
     * txVideo and liveRoom. The user-signature request is sent at the same time as the setup
     * dialog opens, so login runs while the anchor is still choosing settings.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the screen on while streaming, and resizes the layout rather than panning it when
        // the keyboard opens for chat.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setContentView(R.layout.activity_live_pusher_v2);
        ButterKnife.bind(this);
        shopId = getIntent().getStringExtra("shopId");
        shopLogo = getIntent().getStringExtra("logo");
        shopName = getIntent().getStringExtra("shopName");
        initLiveRoom();
        showCreateRoomDialog();
        bindChatRoom();

        startLocalPreview();
        fetchUserSig();
    }

    /**
     * True only while a touch that began inside the mic bar has not yet been released.
     */
    boolean micTouchDown;

    // A tap that starts and ends inside the mic bar toggles the secret chat
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The mic bar's bounds are taken on every event, so a layout change from onAnchorEnter or
        // onAnchorExit is picked up right away.
        int left = llMic.getLeft();
        int right = llMic.getRight();
        int top = llMic.getTop();
        int bottom = llMic.getBottom();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) ev.getRawX();
            // Raw screen y is shifted by clLive's top so it can be compared with llMic's layout
            // bounds. For example, with clLive at top 80, a touch at raw y 300 is tested as 220. x
            // is used without any shift.
            int y = (int) ev.getRawY() - clLive.getTop();
            if (x >= left && x <= right && y >= top && y <= bottom) {
                micTouchDown = true;
            } else {
                micTouchDown = false;
            }
        }

        if (ev.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) ev.getRawX();
            int y = (int) ev.getRawY() - clLive.getTop();
            // An UP event inside the bar toggles only if the DOWN also landed there, so a drag
            // that starts elsewhere and ends on the bar does nothing.
            if (x >= left && x <= right && y >= top && y <= bottom && micTouchDown) {
                micTouchDown = false;
                toggleMicSecret();

                // Consuming the UP keeps the event from reaching the views under the bar; every
                // other event continues with normal dispatch.
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Sends a request only; the UI changes when the MUTE_LINK_MIC_ID reply arrives in onSucceed.
     */
    private void toggleMicSecret() {
        setMicSecret(!micSecretEnabled);
    }

    /**
     * MlvbEvent is registered both as a lifecycle observer and as the room listener, and it
     * receives this activity as its MlvbCallback, so room events reach the onAnchorEnter,
     * onRoomTextMsg and similar methods below.
     */
    private void initLiveRoom() {
        liveRoom = MLVBLiveRoom.sharedInstance(this);
        MlvbEvent listener = new MlvbEvent(this, liveRoom);
        getLifecycle().addObserver(listener);
        liveRoom.setListener(listener);
    }

    /**
     * Sends the stored user id, or an empty string if none is saved. The reply is handled under
     * GEN_USER_SIGN_ID and leads to loginIm.
     */
    private void fetchUserSig() {
        Map<String, String> map = new HashMap<>(1);
        map.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
        NetworkTools.get("https://app.server.example/api-customer/sig/getUserSig", map, Api.GEN_USER_SIGN_ID, this, this);
    }

    private CreateAnchorRoomDialog createRoomDialog;

    /**
     * The setup dialog drives the pre-live phase. Beauty, camera and filter changes are applied to
     * the running preview at once, start sends the creation request, and close ends the activity.
     */
    private void showCreateRoomDialog() {
        createRoomDialog = new CreateAnchorRoomDialog();
        createRoomDialog.setRoomCreateListener(new CreateAnchorRoomDialog.RoomCreateListener() {
            @Override
            public void onStartLive(String title, LiveParas paras) {
                LogUtils.e("开始：" + new Gson().toJson(paras));
                createLiveRoom(title);
            }

            @Override
            public void onClose() {
                LivePusherActivityV2.this.finish();
            }

            @Override
            public void onBeautyUpdated(LiveParas paras) {
                // Same four beauty settings as applyLiveParas, read from the dialog's nested
                // BeautyParas.
                TXBeautyManager beautyManager = liveRoom.getBeautyManager();
                beautyManager.setBeautyStyle(paras.getBeautyParas().getBeautyStyle());
                beautyManager.setBeautyLevel(paras.getBeautyParas().getBeautyLevel());
                beautyManager.setWhitenessLevel(paras.getBeautyParas().getWhiteLevel());
                beautyManager.setRuddyLevel(paras.getBeautyParas().getRuddyLevel());
            }

            @Override
            public void onCameraSwitched(LiveParas paras) {
                // Flips the camera on each event; the paras argument is not read here.
                liveRoom.switchCamera();
            }

            @Override
            public void onFilterUpdated(LiveParas paras) {
                // The filter id is decoded as a drawable resource. If decoding returns null, the
                // filter already set on liveRoom is left unchanged; otherwise the new one is
                // applied at 0.5 strength.
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), paras.getFilterBean().getFilter());
                if (null != bmp) {
                    liveRoom.setFilter(bmp);
                    if (null != bmp) {
                        liveRoom.setFilterConcentration(.5f);
                    } else {
                        liveRoom.setFilterConcentration(0f);
                    }
                }
            }

            @Override
            public void onParasReady(LiveParas paras) {
                applyLiveParas(paras);

            }
        });
        createRoomDialog.show(getSupportFragmentManager(), "create");
    }

    /**
     * Sends title, stored user id and shopId. A JSONException only prints its trace, and the post
     * still goes out with whatever fields were added.
     */
    private void createLiveRoom(String title) {
        JSONObject params = NetworkTools.getParams();
        try {
            params.put("title", title);
            params.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
            params.put("shopId", shopId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkTools.post("https://app.server.example/api-customer/liveQvs/initLive", params, Api.INIT_LIVE_ID, this, this);
        // The spinner is shown after the request is posted; onSucceed, onFail and onError are the
        // only places that dismiss it.
        showCreatingDialog();
    }

    //设置静音
    private void setMicSecret(boolean ifSecret) {
        if (createRoomResult == null) {
            Logger.e("创建房间信息有误，无法处理连麦");
            return;
        }
        // Without a linked guest there is nothing to switch, so no request is sent and the flag
        // stays as it is.
        if (TextUtils.isEmpty(linkUserId)) {
            Logger.e("正在连麦人不存在：无法进行静音操作");
            return;
        }

        JSONObject params = NetworkTools.getParams();
        try {
            params.put("ifSecret", ifSecret ? "1" : "0");
            params.put("linkUserId", linkUserId);
            params.put("liveId", createRoomResult.getLiveId());
            params.put("groupId", createRoomResult.getRoomNo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkTools.post("https://app.server.example/api-customer/liveQvs/switchLinkChat", params, Api.MUTE_LINK_MIC_ID, this, this);
    }

    //处理连麦请求
    private void operateLinkQueue(GetMicingListBean.BodyBean userBean, int operateType) {
        if (createRoomResult == null) {
            Logger.e("创建房间信息有误，无法处理连麦");
            return;
        }
        if (userBean == null) {
            Logger.e("操作的对象有误，无法处理连麦");
            return;
        }

        JSONObject params = NetworkTools.getParams();
        try {
            params.put("anchorUserId", createRoomResult.getAnchorUserId());
            params.put("groupId", createRoomResult.getRoomNo());
            params.put("liveId", createRoomResult.getLiveId());
            params.put("operateType", operateType);
            params.put("queueUserId", userBean.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetworkTools.post("https://app.server.example/api-customer/liveQvs/opeateLiveQueue", params, Api.OPERATE_LIVE_QUENE_ID, this, this);
    }

    /**
     * A new dialog is created on each call and replaces the stored reference, so only the latest
     * one can be dismissed.
     */
    private void showCreatingDialog() {
        creatingDialog = new CreatingDialog();
        creatingDialog.show(getSupportFragmentManager(), "creating");
    }

    /**
     * Shows the countdown after the room is created; its finish listener does nothing.
     */
    private void showTimeDownDialog() {
        TimeDownDialog timeDownDialog = new TimeDownDialog();
        timeDownDialog.setOnFinishListener(new TimeDownDialog.OnCountdownFinishListener() {
            @Override
            public void onFinish() {

            }
        });
        timeDownDialog.show(getSupportFragmentManager(), "time");
    }

    /**
     * Applies the full setup in order: beauty, then camera, then filter. A camera-switch value of
     * 1 flips the camera once, and any other value keeps the current one.
     */
    private void applyLiveParas(LiveParas paras) {
        TXBeautyManager beautyManager = liveRoom.getBeautyManager();
        beautyManager.setBeautyStyle(paras.getBeautyParas().getBeautyStyle());
        beautyManager.setBeautyLevel(paras.getBeautyParas().getBeautyLevel());
        beautyManager.setWhitenessLevel(paras.getBeautyParas().getWhiteLevel());
        beautyManager.setRuddyLevel(paras.getBeautyParas().getRuddyLevel());

        if (1 == paras.getCameraSwitch()) {
            liveRoom.switchCamera();
        }

        // A null bitmap leaves the current filter as it is; otherwise the new filter is set at 0.5
        // strength.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), paras.getFilterBean().getFilter());
        if (null != bmp) {
            liveRoom.setFilter(bmp);
            if (null != bmp) {
                liveRoom.setFilterConcentration(.5f);
            } else {
                liveRoom.setFilterConcentration(0f);
            }
        }


    }

    /**
     * The true argument is passed through to MLVBLiveRoom.startLocalPreview along with the bound
     * txVideo as the render target.
     */
    private void startLocalPreview() {
        liveRoom.startLocalPreview(true, txVideo);
    }

    private void bindChatRoom() {
        chatRoom.setListener(this);
    }

    /**
     * Stops the preview before the pusher; used by onDestroy and by the fatal cases in
     * handlePushEvent.
     */
    private void stopPushing() {
        liveRoom.stopLocalPreview();
        liveRoom.stopPusher();
    }

    @Override
    protected void onDestroy() {
        stopPushing();
        // Streaming is stopped first, while the shared instance still exists, and only then is the
        // instance released.
        MLVBLiveRoom.destroySharedInstance();
        super.onDestroy();
    }

    /**
     * After a pause longer than 30 seconds the stream ends: the activity opens LiveFinishActivity,
     * with the live id if known, and finishes. A shorter pause, or a first start, just resumes the
     * video view and the room.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (paused) {
            paused = false;
            // For example, onPause at t and onResume at t+31000 ms gives 31000, which is over the
            // 30 * 1000 = 30000 limit, so the live ends; at 29000 it resumes.
            long duration = System.currentTimeMillis() - pauseTime;
            if (duration > 30 * 1000) {
                Intent intent = new Intent(LivePusherActivityV2.this, LiveFinishActivity.class);
                if (createRoomResult != null) {
                    intent.putExtra("liveId", createRoomResult.getLiveId());
                }
                startActivity(intent);
                finish();
                // Clearing the dialog reference makes a later back press build a fresh close
                // dialog instead of testing a stale one.
                closeLiveDialog = null;
                liveRoom.stopLocalPreview();
                liveRoom.stopPusher();
                return;
            }
            if (txVideo != null) {
                txVideo.onResume();
            }
            liveRoom.resume();
        } else {
            if (txVideo != null) {
                txVideo.onResume();
            }
            liveRoom.resume();
        }

    }

    /**
     * The pause time is taken on every pause; onResume compares it with the clock to decide
     * whether the stream ends.
     */
    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        pauseTime = System.currentTimeMillis();
        if (txVideo != null) {
            txVideo.onPause();
        }
        liveRoom.pause();
    }

    /**
     * Called only from the INIT_LIVE_ID reply. The chat header is filled before the IM room is
     * created.
     */
    private void onRoomCreated() {
        if (createRoomResult != null) {
            chatRoom.setRoomInfo(shopLogo, shopName, createRoomResult.getLivePopularity());
        }
        createImRoom();

    }


    /**
     * Builds the login from stored preferences plus the signature from genSignResult, so it must
     * run only after the GEN_USER_SIGN_ID reply. A login error goes into handlePushEvent with its
     * error code.
     */
    private void loginIm() {
        String userId = PreferenceUtils.getPrefString(this, "id", "");
        LoginInfo loginInfo = new LoginInfo();
        // Tencent IM SDKAppID
        loginInfo.sdkAppID = 0L;
        loginInfo.userName = PreferenceUtils.getPrefString(this, "nickName", "");
        loginInfo.userAvatar = PreferenceUtils.getPrefString(this, "picUrl", "");
        loginInfo.userID = userId;
        loginInfo.userSig = genSignResult.getBody().getUserSig();
        liveRoom.login(loginInfo, new IMLVBLiveRoomListener.LoginCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                Logger.e("登录失败：errCode-" + errCode + "\nerrInfo-" + errInfo);
                handlePushEvent(errCode, errInfo);
            }

            @Override
            public void onSuccess() {
                Logger.d("直播间登录成功");
            }
        });
    }

    /**
     * Uses the backend room number as the IM room id and the title as room info. createRoomResult
     * must be set, since it is read without a null check.
     */
    private void createImRoom() {
        String roomId = createRoomResult.getRoomNo();
        String roomInfo = createRoomResult.getTitle();
        Logger.d("创建直播间：" + "\nroomId-" + roomId + "\nroomInfo-" + roomInfo);
        liveRoom.createRoom(roomId, roomInfo, new IMLVBLiveRoomListener.CreateRoomCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                handlePushEvent(errCode, errInfo);
                Logger.e("创建监听：errCode-" + errCode + "\nerrInfo-" + errInfo);
            }

            @Override
            public void onSuccess(String createdRoomId) {
                Logger.d("创建成功,开始推流：RoomID-" + createdRoomId);
            }
        });

        // The custom listener is set after createRoom is called; only the IM-room success step
        // acts, adding the notice message and reporting the push URL to the backend.
        liveRoom.setCustomListener(new CustomListener() {
            @Override
            public void onCreateRoomSuccess(String createdRoomId, String pushUrl) {
                Logger.d("创建房间成功：pushUrl-" + pushUrl + "\nroomId-" + createdRoomId);

            }

            @Override
            public void onCreateIMRoomSuccess(String createdRoomId, String pushUrl) {
                Logger.d("创建IM房间成功：pushUrl-" + pushUrl + "\nroomId-" + createdRoomId);
                chatRoom.addNoticeMessage();
                reportPushUrl(pushUrl);
            }

            @Override
            public void onPushSuccess(String pushUrl) {
                Logger.d("推流成功：" + pushUrl);
            }
        });


    }

    //上报地址
    private void reportPushUrl(String pushUrl) {
        JSONObject params = new JSONObject();
        try {
            params.put("liveId", createRoomResult.getLiveId());
            params.put("pushUrl", pushUrl);
            params.put("roomID", createRoomResult.getRoomNo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkTools.postJsonSpace("https://app.server.example/api-customer/liveQvsMlvb/getAnchors", params, Api.GET_ROOM_INFO_ID, this, this);
    }


    /**
     * The first back press opens the close dialog, or ends a guest link. If a close dialog is
     * already attached, default back handling runs; if it was built but is no longer attached, a
     * new one is shown.
     */
    @Override
    public void onBackPressed() {
        if (closeLiveDialog == null) {
            showCloseDialog();
        } else {
            if (closeLiveDialog.isAdded()) {
                super.onBackPressed();
            } else {
                showCloseDialog();
            }
        }
    }


    /**
     * Shared handler for SDK error and event codes from login, room creation, remote playback and
     * room errors. The negative codes named in the logs stop pushing. Two cases end the guest
     * link. The rest only log or toast, and any code not listed is ignored.
     */
    private void handlePushEvent(int event, String msg) {
        switch (event) {
            // Camera, microphone, network-disconnect and invalid-address failures all stop both
            // preview and pusher; only the last two also tell the user.
            case -1301:
                Logger.e("出现错误，停止推流" + "PUSH_ERR_OPEN_CAMERA_FAIL");
                stopPushing();
                break;
            case -1302:
                Logger.e("出现错误，停止推流" + "PUSH_ERR_OPEN_MIC_FAIL");
                stopPushing();
                break;
            case -1307:
                Logger.e("出现错误，停止推流" + "PUSH_ERR_NET_DISCONNECT");

                ToastUtils.showToast(this, "网络连接异常！");
                stopPushing();
                break;
            case -1313:
                Logger.e("出现错误，停止推流" + "PUSH_ERR_INVALID_ADDRESS");
                ToastUtils.showToast(this, "服务器连接异常！");
                stopPushing();
                break;
            // Ends the guest link: kicks the remote anchor, clears the chat room's micing state
            // and forgets remoteUserId. Case 2006 below does the same.
            case -2301:
                ToastUtils.showToast(this, "网络连接失败！");
                if (liveRoom != null) {
                    liveRoom.kickoutJoinAnchor(remoteUserId);
                    if (chatRoom != null) {
                        chatRoom.setMicing(false);
                    }
                    remoteUserId = null;
                }
                break;
            case 1101:
                ToastUtils.showToast(this, "网络状况不佳");
                break;
            case 1102:
                Logger.w("网络重连中...");
                break;
            case 2004:
                Logger.d("开始播放");
                break;
            case 2006:
                ToastUtils.showToast(this, "对方已退出连麦");
                if (liveRoom != null) {
                    liveRoom.kickoutJoinAnchor(remoteUserId);
                    if (chatRoom != null) {
                        chatRoom.setMicing(false);
                    }
                    remoteUserId = null;
                }
                break;
            case 2007:
                Logger.d("缓冲中");
                ToastUtils.showToast(this, "缓冲中");
                break;
            case 2103:
                ToastUtils.showToast(this, "网络波动...");
                break;
            case 3004:
                Logger.w("推流服务被后台拒绝...");
                break;
        }
    }


    /**
     * Only logs; no follow request is sent from here.
     */
    @Override
    public void onFocusAnchor(String userId) {
        LogUtils.e("关注");
    }

    /**
     * With a linked guest, this kicks them and returns without a dialog, so ending the live takes
     * a second action. Confirming in the dialog opens LiveFinishActivity, finishes, and stops
     * preview and pusher.
     */
    private void showCloseDialog() {
        if (!TextUtils.isEmpty(remoteUserId)) {
            liveRoom.kickoutJoinAnchor(remoteUserId);
            remoteUserId = null;
            return;
        }
        closeLiveDialog = new CloseLiveDialog();
        closeLiveDialog.setCloseLiveListener(new CloseLiveDialog.CloseLiveListener() {
            @Override
            public void onConfirmClose() {
                Intent intent = new Intent(LivePusherActivityV2.this, LiveFinishActivity.class);
                if (createRoomResult != null) {
                    intent.putExtra("liveId", createRoomResult.getLiveId());
                }
                startActivity(intent);
                finish();
                closeLiveDialog = null;
                liveRoom.stopLocalPreview();
                liveRoom.stopPusher();
            }
        });
        closeLiveDialog.show(getSupportFragmentManager(), "close");
    }

    /**
     * Beauty changes made during the live, applied directly to the room's beauty manager.
     */
    @Override
    public void onBeautyChanged(BeautyParas paras) {
        Logger.d("设置美颜参数：" + new Gson().toJson(paras));

        TXBeautyManager beautyManager = liveRoom.getBeautyManager();
        beautyManager.setBeautyStyle(paras.getBeautyStyle());
        beautyManager.setBeautyLevel(paras.getBeautyLevel());
        beautyManager.setWhitenessLevel(paras.getWhiteLevel());
        beautyManager.setRuddyLevel(paras.getRuddyLevel());
    }

    /**
     * Same rule as in setup: a null bitmap keeps the current filter, and any other bitmap is set
     * at 0.5 strength.
     */
    @Override
    public void onFilterChanged(FilterBean paras) {
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), paras.getFilter());
        if (null != bmp) {
            liveRoom.setFilter(bmp);
            if (null != bmp) {
                liveRoom.setFilterConcentration(.5f);
            } else {
                liveRoom.setFilterConcentration(0f);
            }
        }
    }

    @Override
    public void onCameraClicked() {
        liveRoom.switchCamera();
    }

    /**
     * The anchor's own message is added to the chat list only after the SDK reports it as sent, so
     * a failed send shows nothing.
     */
    @Override
    public void onSendMessage(String text) {
        liveRoom.sendRoomTextMsg(text, new IMLVBLiveRoomListener.SendRoomTextMsgCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                Logger.e("发送消息监听：errCode-" + errCode + "\nerrInfo-" + errInfo);
            }

            @Override
            public void onSuccess() {
                Logger.d("发送消息成功：" + text);
                chatRoom.sendSelfMessage(text);
            }
        });
    }

    /**
     * Forwards the chat room's accept or reject choice straight to the backend queue request.
     */
    @Override
    public void onMicUserOperate(GetMicingListBean.BodyBean userBean, int operation) {
        operateLinkQueue(userBean, operation);
    }

    /**
     * Like showCloseDialog, this first ends any guest link and returns. Otherwise it goes straight
     * to MainActivity, without a confirm dialog, and stops preview and pusher.
     */
    @Override
    public void onLiveExit() {
        if (!TextUtils.isEmpty(remoteUserId)) {
            liveRoom.kickoutJoinAnchor(remoteUserId);
            remoteUserId = null;
            return;
        }
        Intent intent = new Intent(LivePusherActivityV2.this, MainActivity.class);
        if (createRoomResult != null) {
            intent.putExtra("liveId", createRoomResult.getLiveId());
        }
        startActivity(intent);
        finish();
        closeLiveDialog = null;
        liveRoom.stopLocalPreview();
        liveRoom.stopPusher();
    }

    /**
     * The linked guest's id is stored only when the bean is given, and setMicSecret needs that id.
     */
    @Override
    public void onStartMic(LiveLinkingMicBean liveLinkingMicBean) {
        if (chatRoom != null) {
            chatRoom.setMicing(true);
        }
        if (liveLinkingMicBean != null) {
            linkUserId = liveLinkingMicBean.getUserId();
        }

    }

    /**
     * linkUserId is cleared only when a bean is given; a null bean leaves the old id in place.
     */
    @Override
    public void onExitMic(LiveLinkingMicBean liveLinkingMicBean) {
        if (chatRoom != null) {
            chatRoom.setMicing(false);
        }
        if (liveLinkingMicBean != null) {
            linkUserId = null;
        }
    }

    /**
     * Ends the guest link the same way as handlePushEvent does for a remote exit.
     */
    @Override
    public void onLiveKill() {
        if (liveRoom != null) {
            liveRoom.kickoutJoinAnchor(remoteUserId);
            if (chatRoom != null) {
                chatRoom.setMicing(false);
            }
            remoteUserId = null;
        }

    }

    /**
     * Kicks whatever remoteUserId holds, even null, then clears the micing state.
     */
    @Override
    public void onQueneRefresh() {
        Logger.d("关闭连麦userId：" + remoteUserId);
        if (liveRoom != null) {
            liveRoom.kickoutJoinAnchor(remoteUserId);
            remoteUserId = null;

        }
        if (chatRoom != null) {
            chatRoom.setMicing(false);
        }
    }

    /**
     * Splits the screen into two tiles of half the window width at a 4:5 ratio. For example, a
     * width of 1080 gives w = 540 and h = 540 * 5 / 4 = 675, using integer division.
     */
    @Override
    public void onAnchorEnter(AnchorInfo anchorInfo) {
        Logger.d("远端的主播用户信息：" + new Gson().toJson(anchorInfo));
        int w = DensityUtil.getWindowWidth(this) / 2;
        int h = w * 5 / 4;
        // Stored before the layout work so the back and exit paths can kick this anchor.
        remoteUserId = anchorInfo.userID;
        ConstraintSet set = new ConstraintSet();

        // Starts from the current constraints so that only the two video views and the mic and
        // remote panels change. Bottom constraints are cleared so the fixed height set below
        // applies.
        set.clone(clLive);
        set.connect(R.id.tx_video, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
        set.connect(R.id.tx_video, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        set.connect(R.id.tx_video, ConstraintSet.RIGHT, R.id.tx_video_remote, ConstraintSet.LEFT);
        set.clear(R.id.tx_video, ConstraintSet.BOTTOM);

        set.connect(R.id.tx_video_remote, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        set.connect(R.id.tx_video_remote, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
        set.connect(R.id.tx_video_remote, ConstraintSet.LEFT, R.id.tx_video, ConstraintSet.RIGHT);
        set.clear(R.id.tx_video_remote, ConstraintSet.BOTTOM);

        // Both tiles sit 55 dp below the top of the parent.
        int margin = DensityUtil.dip2px(this, 55);
        set.constrainWidth(R.id.tx_video, w);
        set.constrainHeight(R.id.tx_video, h);
        set.setMargin(R.id.tx_video, ConstraintSet.TOP, margin);

        set.constrainWidth(R.id.tx_video_remote, w);
        set.constrainHeight(R.id.tx_video_remote, h);
        set.setMargin(R.id.tx_video_remote, ConstraintSet.TOP, margin);

        // The mic bar becomes visible only here, so the touch toggle in dispatchTouchEvent can
        // only be hit while a guest is linked.
        set.setVisibility(R.id.tx_video_remote, View.VISIBLE);
        set.setVisibility(R.id.ll_mic, View.VISIBLE);
        set.setVisibility(R.id.ll_remote, View.VISIBLE);
        set.applyTo(clLive);

        Glide.with(this).load(anchorInfo.userAvatar).placeholder(R.mipmap.icon_avator_default).error(R.mipmap.icon_avator_default).transform(new GlideCircleTransformWithBorder(this)).into(ivAvatorRemote);
        tvNickRemote.setText(anchorInfo.userName);

        // Remote playback errors and every playback event go to handlePushEvent, so a remote exit
        // there also ends the link.
        liveRoom.startRemoteView(anchorInfo, txVideoRemote, new IMLVBLiveRoomListener.PlayCallback() {
            @Override
            public void onBegin() {
                Logger.d("开始播放远端视频");
            }

            @Override
            public void onError(int errCode, String errInfo) {
                Logger.e("播放远端视频出错，errCode-" + errCode + "\nerrInfo-" + errInfo);
                handlePushEvent(errCode, errInfo);
            }

            @Override
            public void onEvent(int event, Bundle bundle) {
                Logger.d("播放远端视频：event-" + event);
                Logger.d("播放远端视频：param-" + new Gson().toJson(bundle));
                handlePushEvent(event, "");
            }
        });

    }

    /**
     * Reverses onAnchorEnter: the remote view stops, and the local video is pinned to all four
     * parent edges at the full window size. The remote tile, mic bar and remote info panel are
     * hidden again.
     */
    @Override
    public void onAnchorExit(AnchorInfo anchorInfo) {
        remoteUserId = null;
        liveRoom.stopRemoteView(anchorInfo);

        ConstraintSet set = new ConstraintSet();
        set.clone(clLive);
        set.clear(R.id.tx_video, ConstraintSet.TOP);
        set.connect(R.id.tx_video, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
        set.connect(R.id.tx_video, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
        set.connect(R.id.tx_video, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        set.connect(R.id.tx_video, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);

        int w = DensityUtil.getWindowWidth(this);
        int h = DensityUtil.getWindowHeight(this);

        set.constrainWidth(R.id.tx_video, w);
        set.constrainHeight(R.id.tx_video, h);

        set.setVisibility(R.id.tx_video_remote, View.GONE);
        set.setVisibility(R.id.ll_mic, View.GONE);
        set.setVisibility(R.id.ll_remote, View.GONE);
        set.applyTo(clLive);
    }


    /**
     * Each audience entry becomes a system message built from the SDK's user name, id and avatar.
     */
    @Override
    public void onAudienceEnter(AudienceInfo audienceInfo) {
        Logger.d("观众进入直播间：" + new Gson().toJson(audienceInfo));
        ChatBean bean = new ChatBean();
        bean.setNick(audienceInfo.userName);
        bean.setUserId(audienceInfo.userID);
        bean.setAvator(audienceInfo.userAvatar);
        chatRoom.addSystemMessage(bean);
    }

    @Override
    public void onRoomTextMsg(String roomId, String senderId, String senderName, String senderAvatar, String message) {
        chatRoom.receiveChatMessage(senderId, senderName, senderAvatar, message);
    }

    /**
     * Kick notices for the linked guest are ignored here.
     */
    @Override
    public void onJoinAnchorKicked() {

    }

    /**
     * Room-level errors reuse the same code table as push and playback events.
     */
    @Override
    public void onRoomError(int errCode, String errInfo, Bundle extraInfo) {
        handlePushEvent(errCode, errInfo);
    }
}
