/*
 * Runs the audience side of a shop's live stream: it loads the room details from the backend,
 * fetches a user signature, logs into the live-room engine and enters the room so the anchor's
 * video plays in txVideo. Chat-room widget callbacks (follow, share, gifts, likes, mic requests,
 * messages) become backend requests or engine calls, and every backend reply comes back through
 * onSucceed, which branches on the Api request id. Linking with the anchor runs in a fixed order:
 * join the server queue, receive an onOperate approval, ask the engine to join, then report the
 * start to the backend and place both videos side by side. The flags anchorLinked, micQueued,
 * cameraClosed, redirected and isActive are shared by these callbacks and decide whether leaving,
 * sharing or navigating must first quit the link or leave the queue.
 */
package com.lorvabex.live;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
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
import com.privezo.imlib.util.GuestIdUtil;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.lorvabex.base.BaseFragmentActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.EventBean;
import com.lorvabex.bean.FocusResultBean;
import com.lorvabex.bean.GenSignResultBean;
import com.lorvabex.bean.Gift;
import com.lorvabex.bean.LiveGiftListBean;
import com.lorvabex.bean.StoreDeatilInfo;
import com.lorvabex.eshop.MealAllActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.eshop.ShopDetailsActivity;
import com.lorvabex.im.activity.ChatActivity;
import com.lorvabex.im.domain.ImShopInfoDomain;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.live.bean.GetMicingListBean;
import com.lorvabex.live.bean.GetRoomInfoBean;
import com.lorvabex.live.bean.GiftBody;
import com.lorvabex.live.bean.GiftType;
import com.lorvabex.live.bean.LiveLinkingMicBean;
import com.lorvabex.live.bean.Message;
import com.lorvabex.live.bean.MessageTransformBean;
import com.lorvabex.live.bean.MessageType;
import com.lorvabex.live.bean.RequestMicBean;
import com.lorvabex.live.bean.ShareBean;
import com.lorvabex.live.bean.SysBody;
import com.lorvabex.live.codec.GsonFactory;
import com.lorvabex.live.dialog.EnsureDialog;
import com.lorvabex.live.dialog.ShareDialog;
import com.lorvabex.live.dialog.SharePostDialog;
import com.lorvabex.live.liveroom.IMLVBLiveRoomListener;
import com.lorvabex.live.liveroom.MLVBLiveRoom;
import com.lorvabex.live.liveroom.roomutil.commondef.AnchorInfo;
import com.lorvabex.live.liveroom.roomutil.commondef.AudienceInfo;
import com.lorvabex.live.liveroom.roomutil.commondef.LoginInfo;
import com.lorvabex.live.mlvb.MlvbCallback;
import com.lorvabex.live.mlvb.MlvbEvent;
import com.lorvabex.live.widget.ChatRoomViewV2;
import com.lorvabex.util.Api;
import com.lorvabex.util.DecodeBitmapUtil;
import com.lorvabex.util.DensityUtil;
import com.lorvabex.util.FoodBus;
import com.lorvabex.util.GlideCircleTransformWithBorder;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.LoginUtils;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;
import com.lorvabex.util.WxShareUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class LivePullActivity extends BaseFragmentActivity implements NetWorkListener, MlvbCallback, ChatRoomViewV2.ChatRoomListener {

    @BindView(R.id.tx_video)
    TXCloudVideoView txVideo;
    @BindView(R.id.chat_room)
    ChatRoomViewV2 chatRoom;
    @BindView(R.id.to_chat)
    ImageView toChat;
    @BindView(R.id.cl_live)
    ConstraintLayout clLive;
    @BindView(R.id.ll_remote)
    LinearLayout llRemote;
    @BindView(R.id.iv_remote)
    ImageView ivRemote;
    @BindView(R.id.iv_avator_remote)
    ImageView ivAvatorRemote;
    @BindView(R.id.tv_nick_remote)
    TextView tvNickRemote;
    @BindView(R.id.iv_camera)
    ImageView ivCamera;
    @BindView(R.id.iv_avator_remote_big)
    ImageView ivAvatorRemoteBig;
    @BindView(R.id.tv_nick_remote_big)
    TextView tvNickRemoteBig;
    @BindView(R.id.tx_video_remote)
    TXCloudVideoView txVideoRemote;

    /**
     * Room id from the intent; it is sent only with the live-info request.
     */
    private String roomId;
    /**
     * Shop id from the intent. It goes into the shop, live-info, follow and gift-free requests and
     * is passed on to every page this screen opens; a null extra becomes the text "null" wherever
     * it is joined with "".
     */
    private String shopId;
    /**
     * Last live-info reply, replaced on every GET_LIVE_INFO_ID success. Its body supplies liveId
     * and anchorUserId for the queue, link, gift, like and follow requests, and each of those
     * returns early while it or its body is null.
     */
    private GetRoomInfoBean roomInfo;
    /**
     * Engine room and IM group number. It starts from the intent and is overwritten by the
     * live-info reply only when that reply carries a non-empty value, so a later refresh can move
     * enterRoom to another room.
     */
    private String roomNo;
    /**
     * Shop's IM account from the IM_SHOP_INFO_ID reply; while it is null openChat dials the shop
     * instead of opening a chat.
     */
    private String imUsername;
    /**
     * 是否需要重新登录im
     */
    private boolean needRelogin = false;
    /**
     * Intent flag, false when absent, passed unchanged to the meal page.
     */
    private boolean isTakeOut = false;
    /**
     * Signature reply kept for loginIm, which reads its user sig; loginIm is called only right
     * after this field is assigned.
     */
    private GenSignResultBean signResult;
    /**
     * Set when the IM_SHOP_INFO_ID reply arrives with status "200", even when that reply carries
     * no data object and imUsername stays null.
     */
    private boolean imLoaded = false;
    /**
     * 是否正在连麦
     */
    private boolean anchorLinked;

    /**
     * 是否在排麦的队列中
     */
    private boolean micQueued;
    /**
     * Shop name from the intent; used for shop-detail navigation and as the chat title until
     * storeInfo loads.
     */
    private String shopName;
    /**
     * Parsed STOREINFOId reply. Ordering, mini-program sharing and the chat title all read it and
     * stop or fall back while it is null.
     */
    private StoreDeatilInfo storeInfo;
    /**
     * Shop phone copied from storeInfo; openChat dials it whenever the IM chat cannot be opened.
     */
    private String tel;
    /**
     * 摄像头是否关闭
     */
    private boolean cameraClosed;
    /**
     * im引擎处理
     */
    private MLVBLiveRoom liveRoom;
    /**
     * 是否已经跳转到其他页面
     */
    private boolean redirected;
    /**
     * 是否为首次进入页面（onPause后置为false）
     */
    private boolean isActive;

    /**
     * The view binding must run before setupListeners, which uses the bound views. Only requests
     * are sent here; the engine created by initLiveRoom is reached later through the live-info
     * reply, then the signature reply and loginIm.
     */
    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // Marks first entry: onResume skips the live-info refetch while this is true, and the
        // live-info reply asks for a signature only while it is true.
        isActive = true;
        // 防止锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_live_pull);
        ButterKnife.bind(this);
        // 读取意图传参
        readIntentExtras();
        //给控制视图注册事件监听
        setupListeners();
        //设置数据
        initData();
        //设置房间监听
        initLiveRoom();
        // Registers onEvent with the bus; onDestroy unregisters it.
        FoodBus.getInstance().getBus().register(this);
        // Separate from initData's shop request: this reply carries the shop's IM account used by
        // openChat.
        requestShopInfoById(shopId);
    }

    /**
     * Only the bus registration is undone here; the engine room is left by exitRoom,
     * leaveToShopDetails or onLiveExit.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        FoodBus.getInstance().getBus().unregister(this);
    }

    /**
     * Every launch made through this method, including the meal, shop-detail and dialer intents,
     * marks the screen as left; onResume clears the flag and leaveToShopDetails reads it to avoid
     * opening a second page.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        redirected = true;
    }

    /**
     * Missing string extras stay null; isTakeOut defaults to false.
     */
    private void readIntentExtras() {
        shopId = getIntent().getStringExtra("shopId");
        roomId = getIntent().getStringExtra("roomId");
        roomNo = getIntent().getStringExtra("roomNo");
        shopName = getIntent().getStringExtra("name");
        isTakeOut = getIntent().getBooleanExtra("isTakeOut", false);
    }

    /**
     * Bus subscriber. Code 10001 starts a fresh sign-in: needRelogin makes loginIm leave the
     * current room before logging in again, and enterRoom clears the flag after re-entry. Any
     * other code is only logged.
     */
    @Subscribe
    public void onEvent(EventBean bean) {
        Logger.d("收到消息：" + new Gson().toJson(bean));
        if (bean.getCode() == 10001) {
            needRelogin = true;
            requestUserSig();
        }
    }

    /**
     * The chat-room widget reports its button and message events to this activity through
     * ChatRoomListener.
     */
    private void setupListeners() {
        chatRoom.setListener(this);
        toChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChat();
            }
        });
    }

    /**
     * True only while the current gesture began inside the camera button, so a press that starts
     * elsewhere and lifts over the button does not toggle the camera.
     */
    boolean cameraTouched;

    /**
     * 拦截摄像头按钮区域内的按下/抬起，用于切换摄像头开关
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The button's bounds are in its parent's coordinates, while the touch point is raw screen
        // position with only clLive's top subtracted. Example: clLive top 60, button top 400 and
        // bottom 480; a raw y of 500 maps to 440 and is inside, a raw y of 450 maps to 390 and is
        // outside.
        int left = ivCamera.getLeft(),
                right = ivCamera.getRight(),
                top = ivCamera.getTop(),
                bottom = ivCamera.getBottom();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getRawX();
            int y = (int) event.getRawY() - clLive.getTop();
            if (x >= left && x <= right && y >= top && y <= bottom) {
                cameraTouched = true;
            } else {
                cameraTouched = false;
            }
        }
        // The toggle fires on the lift, not the press, and only while linked with the anchor.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) event.getRawX();
            int y = (int) event.getRawY() - clLive.getTop();
            if (x >= left && x <= right && y >= top && y <= bottom && cameraTouched && anchorLinked) {
                cameraTouched = false;
                toggleCamera();
                // Returning true consumes the lift so the views under the button never see it;
                // every other event goes through super unchanged.
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Flips the camera by calling the opposite view method, each of which updates cameraClosed
     * itself.
     */
    private void toggleCamera() {
        if (cameraClosed) {
            showCameraOpenView();
        } else {
            showCameraClosedView();
        }
    }

    /**
     * The engine is a shared instance. MlvbEvent receives its listener events and forwards them to
     * this activity as MlvbCallback calls, and it also observes this activity's lifecycle.
     */
    private void initLiveRoom() {
        liveRoom = MLVBLiveRoom.sharedInstance(this);
        MlvbEvent bridge = new MlvbEvent(this, liveRoom);
        liveRoom.setListener(bridge);
        getLifecycle().addObserver(bridge);
    }

    /**
     * The live-info reply drives the entry sequence (queue list, room views, link views and
     * signature); the shop reply fills storeInfo and tel.
     */
    private void initData() {
        requestLiveInfo();
        requestShopInfo();
    }

    /**
     * 获得店铺详情信息（为客服）
     */
    private void requestShopInfo() {
        Map<String, String> map = OkHttpModel.getParams();
        map.put("shopId", shopId + "");
        map.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
        OkHttpModel.post("https://app.example/api-customer/getShopInfoAndItemType.do", map, Api.STOREINFOId, this, this);
    }

    private void requestLiveQrCode() {
        // The progress dialog is hidden by onSucceed, onFail or onError, whichever reply comes
        // back.
        showProgressDialog();
        ToastUtils.showToast(this, "二维码生成中,请稍后...");
        JSONObject object = new JSONObject();
        try {
            object.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply opens a SharePostDialog with the returned content.
        NetworkTools.post("https://app.example/api-customer/liveQvs/getLiveQrCodeUrl", object, Api.GEN_LIVE_CODE_ID, this, this);
    }

    private void requestShopInfoById(String shopId) {
        JSONObject object = new JSONObject();
        try {
            object.put("shopId", shopId + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reply goes to IM_SHOP_INFO_ID, which sets imLoaded and imUsername.
        NetworkTools.postJsonSpace("https://app.example/catering/client/base/getShopInfo", object, Api.IM_SHOP_INFO_ID, this, this);
    }

    /**
     * 获得直播信息
     */
    private void requestLiveInfo() {
        JSONObject object = new JSONObject();
        try {
            object.put("shopId", shopId);
            object.put("roomId", roomId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkTools.postJsonSpace("https://app.example/api-customer/liveQvs/getLiveInfo", object, Api.GET_LIVE_INFO_ID, this, this);
    }

    /**
     * Tells the backend this user is now linked; sent from joinAnchor after the engine join
     * succeeds, and its reply is only logged.
     */
    private void startLinkChat() {
        if (roomInfo == null || roomInfo.getBody() == null) {
            Logger.e("房间信息有误，无法进入连麦服务");
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("groupId", roomNo);
            object.put("liveId", roomInfo.getBody().getLiveId());
            object.put("linkUserId", PreferenceUtils.getPrefString(this, "id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkTools.post("https://app.example/api-customer/liveQvs/startlinkChat", object, Api.START_LINK_MIC_ID, this, this);
    }

    /**
     * Counterpart of startLinkChat, sent after quitJoinAnchor succeeds; its reply is only logged.
     */
    private void endLinkChat() {
        if (roomInfo == null || roomInfo.getBody() == null) {
            Logger.e("房间信息有误，无法退出连麦服务");
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("groupId", roomNo);
            object.put("liveId", roomInfo.getBody().getLiveId());
            object.put("linkUserId", PreferenceUtils.getPrefString(this, "id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkTools.post("https://app.example/api-customer/liveQvs/endlinkChat", object, Api.EXIT_LINK_MIC_ID, this, this);
    }

    /**
     * 获取签名
     */
    private void requestUserSig() {
        Map<String, String> map = new HashMap<>(1);
        String userId = PreferenceUtils.getPrefString(this, "id", "");
        map.put("userId", TextUtils.isEmpty(userId) ? GuestIdUtil.getGuestId() : userId);
        NetworkTools.get("https://app.example/api-customer/sig/getUserSig", map, Api.GEN_USER_SIGN_ID, this, this);
    }

    /**
     * 将自己从排麦队列中移除
     */
    private void removeFromLinkQueue() {
        if (roomInfo == null || roomInfo.getBody() == null) {
            Logger.e("房间信息有误");
            return;
        }
        String userId = PreferenceUtils.getPrefString(this, "id", "");
        JSONObject object = new JSONObject();
        try {
            object.put("liveId", roomInfo.getBody().getLiveId());
            object.put("anchorUserId", roomInfo.getBody().getAnchorUserId());
            object.put("groupId", roomNo);
            object.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkTools.postJsonSpace("https://app.example/api-customer/liveQvs/removeLiveQueue", object, Api.REMOVE_MIC_ID, this, this);
    }

    /**
     * 将自己扔进排麦队列
     */
    private void applyLinkQueue() {
        if (roomInfo == null || roomInfo.getBody() == null) {
            Logger.e("房间信息有误");
            return;
        }
        String userId = PreferenceUtils.getPrefString(this, "id", "");
        JSONObject object = new JSONObject();
        try {
            object.put("liveId", roomInfo.getBody().getLiveId());
            object.put("anchorUserId", roomInfo.getBody().getAnchorUserId());
            object.put("groupId", roomNo);
            object.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkTools.postJsonSpace("https://app.example/api-customer/liveQvs/applyLiveQueue", object, Api.REQUEST_MIC_ID, this, this);
    }

    /**
     * 获取排麦队列信息
     */
    private void requestLinkQueue() {
        if (roomInfo == null || roomInfo.getBody() == null) {
            Logger.e("房间信息有误");
            return;
        }
        PreferenceUtils.getPrefString(this, "id", "");
        JSONObject object = new JSONObject();
        try {
            object.put("liveId", roomInfo.getBody().getLiveId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkTools.postJsonSpace("https://app.example/api-customer/liveQvs/getLiveQueue", object, Api.GET_MIC_LIST_ID, this, this);
    }

    /**
     * Coming back means the user is on this screen again, so redirected is cleared before anything
     * can call leaveToShopDetails.
     */
    @Override
    protected void onResume() {
        super.onResume();
        redirected = false;
        if (liveRoom != null) {
            liveRoom.resume();
        }
        // On a return, room info is refetched; since isActive is now false, that reply does not
        // request a new signature and the existing engine login is kept.
        if (!isActive) {
            requestLiveInfo();
        }
    }

    /**
     * After the first pause isActive stays false for the life of the activity; only onCreate sets
     * it true.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
        if (liveRoom != null) {
            liveRoom.pause();
        }
    }

    /**
     * While linked, back only asks whether to quit the link and the screen stays open; otherwise
     * super handles the back press and exitRoom leaves the queue and room and finishes.
     */
    @Override
    public void onBackPressed() {
        if (anchorLinked) {
            exitRoom();
            return;
        }
        super.onBackPressed();
        exitRoom();
    }

    /**
     * 退出直播间
     */
    private void exitRoom() {
        if (anchorLinked) {
            showConfirmDialog(new EnsureDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    quitLinking();
                }
            });
            return;
        }
        if (micQueued) {
            removeFromLinkQueue();
        }
        leaveLiveRoom();
        finish();
    }

    /**
     * exitRoom reports back asynchronously. The shared instance is destroyed straight away, so
     * those callbacks only log.
     */
    private void leaveLiveRoom() {
        liveRoom.exitRoom(new IMLVBLiveRoomListener.ExitRoomCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                Logger.e("错误信息：errCode-" + errCode + "\nerrInfo-" + errInfo);
            }

            @Override
            public void onSuccess() {
                Logger.d("退出直播间成功");
            }
        });
        MLVBLiveRoom.destroySharedInstance();
    }

    /**
     * The local preview stops before the quit request. On error nothing else changes and
     * anchorLinked stays true. On success the backend is told, the anchor video goes back to full
     * screen, the flag is cleared, the camera and self overlays are hidden and the chat widget
     * leaves calling mode.
     */
    private void quitLinking() {
        liveRoom.stopLocalPreview();
        liveRoom.quitJoinAnchor(new IMLVBLiveRoomListener.QuitAnchorCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                Logger.e("错误信息：errCode-" + errCode + "\nerrInfo-" + errInfo);
            }

            @Override
            public void onSuccess() {
                endLinkChat();
                resetLayout();
                Logger.d("结束连麦成功");
                anchorLinked = false;
                ivCamera.setVisibility(View.GONE);
                ivAvatorRemoteBig.setVisibility(View.GONE);
                ivRemote.setVisibility(View.GONE);
                tvNickRemoteBig.setVisibility(View.GONE);
                llRemote.setVisibility(View.GONE);
                if (chatRoom != null) {
                    chatRoom.setCalling(false);
                }
            }
        });
    }

    /**
     * Shared by exitRoom, the share path and the head click; confirming quits the link and does
     * not continue the original action.
     */
    private void showConfirmDialog(EnsureDialog.ConfirmListener listener) {
        EnsureDialog dialog = EnsureDialog.newInstance("您正在连麦，是否要退出连麦？");
        dialog.setConfirmListener(listener);
        dialog.show(getSupportFragmentManager(), "exitMicing");
    }

    /**
     * Request code 1 comes from onMicClick, so the mic button works as a three-way toggle: linked
     * quits the link, queued leaves the queue, otherwise the user joins the queue.
     */
    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        if (requestCode == 1) {
            if (anchorLinked) {
                quitLinking();
                return;
            }
            if (micQueued) {
                removeFromLinkQueue();
            } else {
                applyLinkQueue();
            }
        }
    }

    @Override
    public void onPermissionDenied(int requestCode) {
        super.onPermissionDenied(requestCode);
        // Only the mic request uses code 1, so only that denial shows the settings hint.
        if (requestCode == 1) {
            ToastUtils.showToast(this, "权限不允许，请设置权限");
        }
    }

    /**
     * This override leaves the room instead of showing a dialog.
     */
    @Override
    public void showPermissionDialog() {
        exitRoom();
    }

    /**
     * The request asks for the opposite of the current state: focusOn 1 sends type 0, any other
     * value sends type 1. The local state flips only after the reply body is 1.
     */
    @Override
    public void onFocusClick() {
        if (roomInfo == null || roomInfo.getBody() == null) {
            Logger.e("房间信息有误，无法关注");
            return;
        }
        JSONObject params = NetworkTools.getParams();
        try {
            params.put("fid", roomInfo.getBody().getAnchorUserId());
            params.put("shopId", shopId);
            if (roomInfo.getBody().getFocusOn() == 1) {
                params.put("type", 0);
            } else {
                params.put("type", 1);
            }
            params.put("uid", PreferenceUtils.getPrefString(this, "id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkTools.post("https://app.example/api-customer/liveQvs/focusOn", params, Api.FOCUS_ID, this, this);
    }

    /**
     * Only the mini-program share first quits a link or leaves the queue; the QR-code option just
     * requests the poster.
     */
    @Override
    public void onShareClick() {
        ShareDialog dialog  = new ShareDialog();
        dialog.setShareOptionListener(new ShareDialog.ShareOptionListener() {
            @Override
            public void onShareWeChat() {
                if (anchorLinked) {
                    showConfirmDialog(new EnsureDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            quitLinking();
                        }
                    });
                    return;
                }
                if (micQueued) {
                    removeFromLinkQueue();
                }
                shareShop();
            }

            @Override
            public void onShareQrCode() {
                requestLiveQrCode();
            }
        });
        dialog.show(getSupportFragmentManager(), "share");
    }

    /**
     * A guest is sent to login first. The gift message is serialized with GsonFactory and parsed
     * back into a JSONObject so msgSend is sent as a nested object rather than a string. A
     * JSONException inside the try leaves the later keys out, and the request is still sent.
     */
    @Override
    public void onGiftSend(Gift gift) {
        if (TextUtils.isEmpty(PreferenceUtils.getPrefString(this, "id", ""))) {
            ToastUtils.showToast(this, "请先登录");
            LoginUtils.login(this, null);
            return;
        }
        if (roomInfo == null || roomInfo.getBody() == null) {
            Logger.e("房间信息有误，无法送礼");
            return;
        }
        JSONObject params = NetworkTools.getParams();
        GiftBody giftBody = new GiftBody();
        giftBody.setGiftId(gift.getId());
        giftBody.setGiftNumber(gift.getCount());
        giftBody.setGiftName(gift.getName());
        giftBody.setGiftImage(gift.getImg());
        giftBody.setGiftType(GiftType.findTypeByTypeName(gift.getType()));
        MessageTransformBean messageTransformBean = new MessageTransformBean();
        messageTransformBean.setUserId(PreferenceUtils.getPrefString(this, "id", ""));
        messageTransformBean.setGroupId(roomNo);
        messageTransformBean.setMessage(giftBody);
        messageTransformBean.setType(MessageType.TYPE_GIFT);
        try {
            params.put("anchorUserId", roomInfo.getBody().getAnchorUserId());
            params.put("liveId", roomInfo.getBody().getLiveId());
            params.put("msgSend", new JSONObject(GsonFactory.createGson().toJson(messageTransformBean)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkTools.post("https://app.example/api-customer/liveQvs/useGift", params, Api.SEND_GIFT_ID, this, this);
    }

    /**
     * Both camera and audio are needed to link; the outcome arrives in onPermissionGranted or
     * onPermissionDenied with code 1.
     */
    @Override
    public void onMicClick() {
        checkAndRequestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 1);
    }

    /**
     * Linking blocks ordering. The queue removal is sent before storeInfo is checked, so a queued
     * user leaves the queue even when the shop data is missing and no page opens.
     */
    @Override
    public void onEatClick() {
        if (anchorLinked) {
            ToastUtils.showToast(this, "连麦中,请先退出连麦");
            return;
        }
        if (micQueued) {
            removeFromLinkQueue();
        }
        if (storeInfo == null || storeInfo.getShopInfo() == null
                || storeInfo.getShopUserOseInfo() == null) {
            Logger.e("店铺信息异常  无法点餐");
            return;
        }
        Intent intent = new Intent(LivePullActivity.this, MealAllActivity.class);
        intent.putExtra("shopId", shopId);
        intent.putExtra("shopName", storeInfo.getShopInfo().getShopName());
        intent.putExtra("cardId", storeInfo.getShopUserOseInfo().getCardId());
        intent.putExtra("price", storeInfo.getShopUserOseInfo().getPrice());
        intent.putExtra("tel", storeInfo.getShopInfo().getTel());
        intent.putExtra("isTakeOut", isTakeOut);
        startActivity(intent);
    }

    /**
     * currentLike from the widget is sent unchanged as likeNum; the reply is only logged.
     */
    @Override
    public void onLike2(int currentLike) {
        if (roomInfo == null || roomInfo.getBody() == null) {
            Logger.e("房间信息有误，不能点赞");
            return;
        }
        Map<String, String> params = new HashMap<>(1);
        params.put("likeNum", currentLike + "");
        params.put("liveId", roomInfo.getBody().getLiveId());
        NetworkTools.post("https://app.example/api-customer/liveQvs/addLiveLike", params, Api.LIKE_LIVE_ID, this, this);
    }

    /**
     * Same guard as sharing: a link must be quit through the confirm dialog, and a queued user is
     * removed before the shop-detail page opens.
     */
    @Override
    public void onHeadClick() {
        if (anchorLinked) {
            showConfirmDialog(new EnsureDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    quitLinking();
                }
            });
            return;
        }
        if (micQueued) {
            removeFromLinkQueue();
        }
        Intent intent2 = new Intent(this, ShopDetailsActivity.class);
        intent2.putExtra("shopId", shopId);
        intent2.putExtra("name", shopName);
        startActivity(intent2);
    }

    /**
     * The GET carries no parameters; the reply opens the gift dialog with the returned list.
     */
    @Override
    public void onGiftClick() {
        Map<String, String> params = new HashMap<>(1);
        NetworkTools.get("https://app.example/api-customer/liveQvs/liveGift", params, Api.GIFT_LIST_ID, this, this);
    }

    /**
     * The message appears in the chat only after the engine confirms sending; a failure is only
     * logged, so the text is not shown.
     */
    @Override
    public void onSendMessage(final String message) {
        liveRoom.sendRoomTextMsg(message, new IMLVBLiveRoomListener.SendRoomTextMsgCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                Logger.e("错误信息：errCode-" + errCode + "\nerrInfo-" + errInfo);
            }

            @Override
            public void onSuccess() {
                Logger.d("消息发送成功");
                if (chatRoom != null) {
                    chatRoom.addSelfMessage(message);
                }
            }
        });
    }

    /**
     * Only operations aimed at this user are handled. Either answer takes the user out of the
     * queue, so micQueued is cleared first. Operation "1" asks the engine to join and, on accept,
     * joinAnchor starts the link; "2" shows the rejection; any other value is logged.
     */
    @Override
    public void onOperate(String operateUserId, String operate) {
        String userId = PreferenceUtils.getPrefString(this, "id", "");
        if (TextUtils.isEmpty(userId)) {
            Logger.d("本地userId异常");
            return;
        }
        if (!userId.equals(operateUserId)) {
            Logger.i("操作的不是自己");
            return;
        }
        micQueued = false;
        if ("1".equals(operate)) {
            if (liveRoom != null) {
                liveRoom.requestJoinAnchor("请求连麦", new IMLVBLiveRoomListener.RequestJoinAnchorCallback() {
                    @Override
                    public void onAccept() {
                        joinAnchor();
                    }

                    @Override
                    public void onReject(String reason) {
                        Logger.d("拒绝了连麦：" + reason);
                    }

                    @Override
                    public void onTimeOut() {
                        Logger.e("连麦超时");
                    }

                    @Override
                    public void onError(int errCode, String errInfo) {
                        Logger.e("错误信息：errCode-" + errCode + "\nerrInfo-" + errInfo);
                    }
                });
            }
        } else if ("2".equals(operate)) {
            ToastUtils.showToast(this, "主播已拒绝你的连线请求~");
        } else {
            Logger.e("非常规操作：operate->" + operate);
        }
    }

    /**
     * Same exit as leaveLiveRoom but with a notice, and the activity finishes before the shared
     * engine instance is destroyed.
     */
    @Override
    public void onLiveExit() {
        ToastUtils.showToast(this, "直播结束，您已退出直播间");
        liveRoom.exitRoom(new IMLVBLiveRoomListener.ExitRoomCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                Logger.e("错误信息：errCode-" + errCode + "\nerrInfo-" + errInfo);
            }

            @Override
            public void onSuccess() {
                Logger.d("退出直播间成功");
            }
        });
        finish();
        MLVBLiveRoom.destroySharedInstance();
    }

    /**
     * Shows another user's link as a small window at the top right; this user's own link is laid
     * out by joinAnchor and layoutLinkVideos. Example on a 1080-pixel-wide window: width 540 and
     * height 675, a 4:5 box.
     */
    @Override
    public void onStartMic(LiveLinkingMicBean micingPerson) {
        if (micingPerson == null) {
            Logger.e("连麦人信息有误");
            return;
        }
        if (!PreferenceUtils.getPrefString(this, "id", "").equals(micingPerson.getUserId())) {
            int windowWidth = DensityUtil.getWindowWidth(this);
            int width = windowWidth / 2;
            int height = (int) (width * 1.25);
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(clLive);
            //连麦画面窗口
            constraintSet.connect(R.id.tx_video_remote, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            constraintSet.connect(R.id.tx_video_remote, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
            constraintSet.clear(R.id.tx_video_remote, ConstraintSet.BOTTOM);
            constraintSet.clear(R.id.tx_video_remote, ConstraintSet.LEFT);
            //按720x1280比例计算的视频画面高度
            int remoteWindowHeight = (int) (windowWidth / 720.0 * 1280.0);
            //视频画面距离屏幕顶部的距离
            int marginTop = 150;
            int windowHeight = DensityUtil.getWindowHeight(this);
            // Half the leftover height is added to the base margin of 150. Example: window height
            // 2160 gives 150 + (2160 - 1920) / 2 = 270; a window no taller than 1920 keeps 150.
            if (windowHeight > remoteWindowHeight) {
                marginTop += (windowHeight - remoteWindowHeight) / 2;
            }
            constraintSet.constrainWidth(R.id.tx_video_remote, width);
            constraintSet.constrainHeight(R.id.tx_video_remote, height);
            constraintSet.setMargin(R.id.tx_video_remote, ConstraintSet.TOP, marginTop);
            // The remote video view is set invisible while llRemote shows the linker's avatar and
            // nickname.
            constraintSet.setVisibility(R.id.tx_video_remote, View.INVISIBLE);
            constraintSet.applyTo(clLive);
            llRemote.setVisibility(View.VISIBLE);
            String micingUserName = micingPerson.getNickname();
            String micingUserAvator = micingPerson.getHeadImg();
            Glide.with(this).load(micingUserAvator).placeholder(R.mipmap.icon_avator_default).error(R.mipmap.icon_avator_default).transform(new GlideCircleTransformWithBorder(this)).into(ivAvatorRemote);
            tvNickRemote.setText(TextUtils.isEmpty(micingUserName) ? "" : micingUserName);
        }
    }

    /**
     * Ignored for this user's own link. Otherwise the remote video view is pinned to all four
     * parent edges again and the linker overlay is hidden.
     */
    @Override
    public void onExitMic(LiveLinkingMicBean micingPerson) {
        if (micingPerson == null) {
            Logger.e("连麦人信息有误");
            return;
        }
        if (!PreferenceUtils.getPrefString(this, "id", "").equals(micingPerson.getUserId())) {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(clLive);
            constraintSet.connect(R.id.tx_video_remote, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            constraintSet.connect(R.id.tx_video_remote, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
            constraintSet.connect(R.id.tx_video_remote, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
            constraintSet.connect(R.id.tx_video_remote, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            constraintSet.applyTo(clLive);
            llRemote.setVisibility(View.GONE);
        }
    }

    /**
     * An unmute always unmutes. A mute leaves this user hearing everything when they are the
     * linker, because they take part in the talk; for anyone else all remote audio is muted and a
     * notice is shown.
     */
    @Override
    public void onMute(boolean muted, String micingId) {
        if (!muted) {
            if (liveRoom != null) {
                liveRoom.muteAllRemoteAudio(false);
            }
        } else {
            String userId = PreferenceUtils.getPrefString(this, "id", "");
            if (userId.equals(micingId)) {
                Logger.d("正在连麦人是自己直接取消静音");
                if (liveRoom != null) {
                    liveRoom.muteAllRemoteAudio(false);
                }
            } else {
                if (liveRoom != null) {
                    liveRoom.muteAllRemoteAudio(muted);
                    if (muted) {
                        ToastUtils.showToast(this, "主播连麦密聊中...");
                    }
                }
            }
        }
    }

    /**
     * Only the linker overlay is hidden; the layout and audio are left as they are.
     */
    @Override
    public void onLiveKill() {
        llRemote.setVisibility(View.GONE);
    }

    /**
     * This user's camera preview is drawn into txVideoRemote, the second video slot. On success
     * the camera starts closed, the backend is told, both videos go side by side and the camera
     * button appears. Errors go to handlePushEvent.
     */
    private void joinAnchor() {
        liveRoom.startLocalPreview(true, txVideoRemote);
        liveRoom.joinAnchor(new IMLVBLiveRoomListener.JoinAnchorCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                Logger.e("错误信息：errCode-" + errCode + "\nerrInfo-" + errInfo);
                handlePushEvent(errCode, errInfo);
            }

            @Override
            public void onSuccess() {
                Logger.d("加入连麦成功");
                showCameraClosedView();
                startLinkChat();
                layoutLinkVideos();
                anchorLinked = true;
                ivCamera.setVisibility(View.VISIBLE);
                if (chatRoom != null) {
                    chatRoom.setCalling(true);
                }
            }
        });
    }

    /**
     * The engine sends the placeholder bitmap in place of the camera, and the screen shows this
     * user's avatar and nickname large instead of the small overlay.
     */
    private void showCameraClosedView() {
        if (liveRoom != null) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.back_live_img);//自定义关闭时的等待视图
            liveRoom.enterCloseCamera(bitmap);
            cameraClosed = true;
            ivCamera.setImageResource(R.mipmap.live_micing_open_camera);
            ivAvatorRemoteBig.setVisibility(View.VISIBLE);
            ivRemote.setVisibility(View.VISIBLE);
            tvNickRemoteBig.setVisibility(View.VISIBLE);
            llRemote.setVisibility(View.GONE);
            String userAvator = PreferenceUtils.getPrefString(this, "picUrl", "");
            String userName = PreferenceUtils.getPrefString(this, "nickName", "");
            Glide.with(this).load(userAvator).placeholder(R.mipmap.icon_avator_default).error(R.mipmap.icon_avator_default).transform(new GlideCircleTransformWithBorder(this)).into(ivAvatorRemoteBig);
            tvNickRemoteBig.setText(TextUtils.isEmpty(userName) ? "" : userName);
        }
    }

    /**
     * Reverses showCameraClosedView: the real camera is sent again, the large avatar is hidden and
     * the small overlay shows this user's name and avatar.
     */
    private void showCameraOpenView() {
        if (liveRoom != null) {
            liveRoom.exitCloseCamera();
            cameraClosed = false;
            ivCamera.setImageResource(R.mipmap.live_micing_close_camera);
            ivAvatorRemoteBig.setVisibility(View.GONE);
            ivRemote.setVisibility(View.GONE);
            tvNickRemoteBig.setVisibility(View.GONE);
            llRemote.setVisibility(View.VISIBLE);
            String userAvator = PreferenceUtils.getPrefString(this, "picUrl", "");
            String userName = PreferenceUtils.getPrefString(this, "nickName", "");
            Glide.with(this).load(userAvator).placeholder(R.mipmap.icon_avator_default).error(R.mipmap.icon_avator_default).transform(new GlideCircleTransformWithBorder(this)).into(ivAvatorRemote);
            tvNickRemote.setText(TextUtils.isEmpty(userName) ? "" : userName);
        }
    }

    /**
     * Precondition: signResult holds the signature reply, which the only caller has just assigned.
     * A guest logs in as "游客" with a guest id, a logged-in user with the saved nickname, avatar
     * and id.
     */
    private void loginIm() {
        String userId = PreferenceUtils.getPrefString(this, "id", "");
        LoginInfo loginInfo = new LoginInfo();
        //腾讯云的appId，需替换为实际值
        loginInfo.sdkAppID = 0L;
        if (TextUtils.isEmpty(userId)) {
            loginInfo.userName = "游客";
            //游客的默认头像
            loginInfo.userAvatar = "";
            loginInfo.userID = GuestIdUtil.getGuestId();
        } else {
            loginInfo.userName = PreferenceUtils.getPrefString(this, "nickName", "");
            loginInfo.userAvatar = PreferenceUtils.getPrefString(this, "picUrl", "");
            loginInfo.userID = userId;
        }
        // On a forced re-login the current room is left first; the exit reports back
        // asynchronously and login does not wait for it.
        if (needRelogin) {
            liveRoom.exitRoom(new IMLVBLiveRoomListener.ExitRoomCallback() {
                @Override
                public void onError(int errCode, String errInfo) {
                    Logger.e("退出房间失败：errCode-" + errCode + "\nerrInfo-" + errInfo);
                }

                @Override
                public void onSuccess() {
                    Logger.d("退出房间成功");
                }
            });
        }
        loginInfo.userSig = signResult.getBody().getUserSig();
        liveRoom.login(loginInfo, new IMLVBLiveRoomListener.LoginCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                Logger.e("登录失败：errCode-" + errCode + "\nerrInfo-" + errInfo);
            }

            @Override
            public void onSuccess() {
                Logger.d("直播间登录成功");
                // Entering the room only after a successful login; a login failure is only logged
                // and the screen stays without video.
                enterRoom();
            }
        });
    }

    /**
     * Plays the anchor's stream in txVideo. If entry fails, the user is sent to the shop page, or
     * the screen just closes when they have already left it.
     */
    private void enterRoom() {
        Logger.d("进入房间：roomNo：" + roomNo);
        liveRoom.enterRoom(roomNo, txVideo, new IMLVBLiveRoomListener.EnterRoomCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                Logger.e("错误信息：errCode-" + errCode + "\nerrInfo-" + errInfo);
                ToastUtils.showToast(LivePullActivity.this, "主播已离开");
                leaveToShopDetails();
            }

            @Override
            public void onSuccess() {
                // Applies the room's current private-talk state on entry, so a newcomer is muted
                // when another user is linked in secret.
                if (roomInfo != null && roomInfo.getBody() != null) {
                    boolean muted = "1".equals(roomInfo.getBody().getIfSecret());
                    String micingId = roomInfo.getBody().getLinkUserId();
                    onMute(muted, micingId);
                }
                // The notice message is shown on first entry only; a re-entry after a forced
                // re-login skips it and clears needRelogin.
                if (chatRoom != null && !needRelogin) {
                    chatRoom.sendNoticeMessage();
                } else {
                    needRelogin = false;
                }
                Logger.d("进入房间成功");
                // Announces the arrival to the room as a JSON system message built with
                // GsonFactory; a failure is only logged.
                final Message<SysBody> message = new Message<>();
                message.setType(MessageType.TYPE_SYS);
                SysBody messageBody = new SysBody();
                messageBody.setMsgText("来了");
                message.setMessage(messageBody);
                liveRoom.sendRoomTextMsg(GsonFactory.createGson().toJson(message), new IMLVBLiveRoomListener.SendRoomTextMsgCallback() {
                    @Override
                    public void onError(int errCode, String errInfo) {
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

    /**
     * The engine room is left before navigating. When the user has already opened another page,
     * the screen just finishes instead of opening the shop page on top.
     */
    private void leaveToShopDetails() {
        leaveLiveRoom();
        if (redirected) {
            Logger.d("已经跳转  不再自动跳转");
            finish();
            return;
        }
        Intent intent2 = new Intent(this, ShopDetailsActivity.class);
        intent2.putExtra("shopId", shopId);
        intent2.putExtra("name", shopName);
        startActivity(intent2);
        finish();
    }

    /**
     * 刷新房间信息视图
     */
    private void refreshRoomInfoView() {
        if (roomInfo == null || roomInfo.getBody() == null) {
            Logger.e("房间信息有误，无法设置");
            return;
        }
        GetRoomInfoBean.BodyBean bodyBean = roomInfo.getBody();
        chatRoom.setRoomInfo(bodyBean.getLogo(), bodyBean.getShopName(), bodyBean.getLivePopularity(), bodyBean.getFocusOn() == 1);
    }

    /**
     * 刷新连麦列表
     */
    private void updateLinkList(GetMicingListBean listBean) {
        if (listBean == null || listBean.getBody() == null) {
            Logger.e("连麦列表有误");
            return;
        }
        if (chatRoom != null) {
            chatRoom.setMicList(listBean.getBody());
        }
    }

    /**
     * 根据房间信息刷新连麦视图
     */
    private void refreshLinkMicView() {
        if (roomInfo == null || roomInfo.getBody() == null) {
            Logger.e("房间信息有误，无法刷新");
            return;
        }
        String linkUserId = roomInfo.getBody().getLinkUserId();
        String linkUserNickname = roomInfo.getBody().getLinkUserNickname();
        String linkUserheadImg = roomInfo.getBody().getLinkUserheadImg();
        String ifSecret = roomInfo.getBody().getIfSecret();
        String userId = PreferenceUtils.getPrefString(this, "id", "");
        if (TextUtils.isEmpty(userId) || !userId.equals(linkUserId)) {
            if (TextUtils.isEmpty(linkUserId)) {
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(clLive);
                constraintSet.connect(R.id.tx_video_remote, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                constraintSet.connect(R.id.tx_video_remote, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
                constraintSet.connect(R.id.tx_video_remote, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
                constraintSet.connect(R.id.tx_video_remote, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                constraintSet.applyTo(clLive);
                llRemote.setVisibility(View.GONE);
                onMute(false, "");
            } else {
                onMute("1".equals(ifSecret), linkUserId);
                LiveLinkingMicBean micingPerson = new LiveLinkingMicBean();
                micingPerson.setUserId(linkUserId);
                micingPerson.setNickname(linkUserNickname);
                micingPerson.setHeadImg(linkUserheadImg);
                onStartMic(micingPerson);
            }
        }
    }

    /**
     * 停止推流
     */
    private void stopPushing() {
        liveRoom.stopLocalPreview();
        liveRoom.stopPusher();
    }

    /**
     * 提示弹窗，finishOnConfirm代表点击“确定”时，是否结束掉activity
     */
    private void showEnsureDialog(String hint, boolean finishOnConfirm) {
        EnsureDialog dialog = EnsureDialog.newInstance(hint);
        dialog.setConfirmListener(new EnsureDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                if (finishOnConfirm) {
                    finish();
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "ensure");
    }

    /**
     * 处理推流/拉流的事件及错误码
     */
    private void handlePushEvent(int event, String messageText) {
        switch (event) {
            case -2301:
                ToastUtils.showToast(this, "网络连接异常！");
                finish();
                break;
            case -1313:
                Logger.e("出现错误，停止推流PUSH_ERR_INVALID_ADDRESS");
                ToastUtils.showToast(this, "服务器连接异常！");
                stopPushing();
                break;
            case -1307:
                Logger.e("出现错误，停止推流PUSH_ERR_NET_DISCONNECT");
                ToastUtils.showToast(this, "网络连接异常！");
                stopPushing();
                break;
            case -1302:
                Logger.e("出现错误，停止推流PUSH_ERR_OPEN_MIC_FAIL");
                stopPushing();
                break;
            case -1301:
                Logger.e("出现错误，停止推流PUSH_ERR_OPEN_CAMERA_FAIL");
                stopPushing();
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
                showEnsureDialog("直播结束", false);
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
            default:
                break;
        }
    }

    /**
     * The progress dialog is hidden for every reply. The shop-info reply is checked first because
     * its success code is "1"; every other reply must report "200" to be handled.
     */
    @Override
    public void onSucceed(JSONObject jsonResult, int what, CommonalityModel comm) {
        hideProgressDialog();
        if (what == Api.STOREINFOId) {
            if (jsonResult != null && comm != null && !Utility.isEmpty(comm.getStatusCode())
                    && "1".equals(comm.getStatusCode())) {
                storeInfo = JsonParse.getStoreInfoVo(jsonResult);
                tel = storeInfo.getShopInfo().getTel();
                Logger.d("店铺信息:" + jsonResult);
            }
            return;
        }
        if (!"200".equals(comm.getStatusCode())) {
            Logger.e("接口返回数据有误");
            return;
        }
        switch (what) {
            case Api.IM_SHOP_INFO_ID:
                // Set even when the reply has no data object, so openChat can still find
                // imUsername null and fall back to dialing.
                imLoaded = true;
                JSONObject imData = jsonResult.optJSONObject("data");
                if (imData != null) {
                    ImShopInfoDomain imShopInfoDomain = new Gson().fromJson(imData.toString(), ImShopInfoDomain.class);
                    imUsername = imShopInfoDomain.getImUsername();
                }
                break;

            case Api.FOCUS_ID://关注/取消
                Logger.d("关注/取消结果：" + jsonResult);
                FocusResultBean focusResult = new Gson().fromJson(jsonResult.toString(), FocusResultBean.class);
                // Body 1 means the change was accepted; the local focusOn then flips, for example
                // 1 to 0 after unfollowing, and the widget shows the new state.
                if (focusResult.getBody() == 1) {
                    if (roomInfo.getBody().getFocusOn() == 1) {
                        roomInfo.getBody().setFocusOn(0);
                        ToastUtils.showToast(this, "取消关注成功");
                    } else {
                        roomInfo.getBody().setFocusOn(1);
                        ToastUtils.showToast(this, "关注成功");
                    }
                    if (chatRoom != null) {
                        chatRoom.setFocusState(roomInfo.getBody().getFocusOn() == 1);
                    }
                } else {
                    Logger.e("取消/关注出现错误");
                }
                break;
            case Api.GIFT_LIST_ID://礼物列表
                Logger.d("礼物列表：" + jsonResult);
                LiveGiftListBean liveGiftListBean = new Gson().fromJson(jsonResult.toString(), LiveGiftListBean.class);
                if (chatRoom != null) {
                    chatRoom.showGiftDialog(liveGiftListBean.getBody());
                }
                break;
            case Api.GEN_USER_SIGN_ID://签名信息
                Logger.d("签名信息：" + jsonResult);
                // The signature is stored and used immediately to log into the engine.
                signResult = new Gson().fromJson(jsonResult.toString(), GenSignResultBean.class);
                loginIm();
                break;
            case Api.LIKE_LIVE_ID://点赞服务
                Logger.d("批量点赞：" + jsonResult);
                break;
            case Api.GET_LIVE_INFO_ID://获取直播信息
                Logger.d("获取直播信息：" + jsonResult);
                // A missing body sends the user to the shop page. Otherwise roomNo may be
                // replaced, and only liveStatus "1" continues with the queue list, room views,
                // link views and, on first entry, the signature; any other status is treated as
                // ended.
                roomInfo = new Gson().fromJson(jsonResult.toString(), GetRoomInfoBean.class);
                if (roomInfo == null || roomInfo.getBody() == null) {
                    Logger.d("房间信息有误");
                    ToastUtils.showToast(this, "直播异常，请刷新");
                    leaveToShopDetails();
                    return;
                }
                if (!TextUtils.isEmpty(roomInfo.getBody().getRoomNo())) {
                    roomNo = roomInfo.getBody().getRoomNo();
                }
                if ("1".equals(roomInfo.getBody().getLiveStatus())) {
                    requestLinkQueue();
                    refreshRoomInfoView();
                    refreshLinkMicView();
                    // Later refetches from onResume skip this, so the existing engine login is
                    // kept.
                    if (isActive) {
                        requestUserSig();
                    }
                } else {
                    ToastUtils.showToast(this, "直播已经结束");
                    Logger.d("直播已经结束");
                    leaveToShopDetails();
                }
                break;
            case Api.REQUEST_MIC_ID://请求连麦
                Logger.d("请求连麦结果：" + jsonResult);
                // A missing body shows a generic failure text; otherwise the server's own content
                // text is shown whether or not status is 200.
                RequestMicBean requestMicBean2 = new Gson().fromJson(jsonResult.toString(), RequestMicBean.class);
                if (requestMicBean2 != null && requestMicBean2.getBody() != null
                        && 200 == requestMicBean2.getBody().getStatus()) {
                    micQueued = true;
                    ToastUtils.showToast(this, requestMicBean2.getBody().getContent());
                } else {
                    if (requestMicBean2 != null && requestMicBean2.getBody() != null) {
                        ToastUtils.showToast(this, requestMicBean2.getBody().getContent());
                    } else {
                        ToastUtils.showToast(this, "排队失败");
                    }
                }
                break;
            case Api.REMOVE_MIC_ID://移除连麦
                Logger.d("移除连麦结果：" + jsonResult);
                RequestMicBean requestMicBean = new Gson().fromJson(jsonResult.toString(), RequestMicBean.class);
                if (requestMicBean != null && requestMicBean.getBody() != null
                        && 200 == requestMicBean.getBody().getStatus()) {
                    micQueued = false;
                    ToastUtils.showToast(this, requestMicBean.getBody().getContent());
                } else {
                    if (requestMicBean != null && requestMicBean.getBody() != null) {
                        ToastUtils.showToast(this, requestMicBean.getBody().getContent());
                    } else {
                        ToastUtils.showToast(this, "取消排队失败");
                    }
                }
                break;
            case Api.GET_MIC_LIST_ID://获取连麦列表
                Logger.d("获取连麦列表：" + jsonResult);
                GetMicingListBean micingListBean = new Gson().fromJson(jsonResult.toString(), GetMicingListBean.class);
                updateLinkList(micingListBean);
                break;
            case Api.START_LINK_MIC_ID://做开始连麦请求
                Logger.d("开启连麦服务：" + jsonResult);
                break;
            case Api.EXIT_LINK_MIC_ID://做结束连麦请求
                Logger.d("结束连麦服务：" + jsonResult);
                break;
            case Api.GEN_LIVE_CODE_ID://二维码信息
                // The poster dialog opens with the reply's content; a null parse result is only
                // logged.
                ShareBean shareBean = new Gson().fromJson(jsonResult.toString(), ShareBean.class);
                if (shareBean != null) {
                    SharePostDialog dialog = SharePostDialog.newInstance(shareBean.getContent());
                    dialog.show(getSupportFragmentManager(), "post");
                } else {
                    Logger.e("分享二维码信息有误，无法分享");
                }
                break;
            default:
                break;
        }
    }

    /**
     * No saved session sends the user to login. Without IM data, the shop's phone is dialed when
     * known. When the IM SDK is not logged in the phone is dialed too. Otherwise a one-to-one chat
     * with the shop's IM account opens.
     */
    private void openChat() {
        String session = PreferenceUtils.getPrefString(this, "session", "");
        if (TextUtils.isEmpty(session)) {
            LoginUtils.login(this, new Bundle());
        } else if (!imLoaded || imUsername == null) {
            if (tel != null) {
                dialTel(tel);
            }
        } else {
            // 1 表示im已登录
            if (TIMManager.getInstance().getLoginStatus() != 1) {
                dialTel(tel);
                return;
            }
            // The chat is named from the 10028 shop info, or from the intent's name until it loads.
            ChatInfo chatInfo = new ChatInfo();
            chatInfo.setChatName(storeInfo != null && storeInfo.getShopInfo() != null
                    ? storeInfo.getShopInfo().getShopName() : shopName);
            chatInfo.setType(TIMConversationType.C2C);
            chatInfo.setTopChat(false);
            chatInfo.setId(imUsername);
            ChatActivity.start(this, chatInfo, shopId);
        }
    }

    /**
     * The shop's share URL is used when present, else a shop-home URL built from shopId. The logo
     * is loaded first; on failure the app's own logo is shared instead, with the same title,
     * address and page path.
     */
    private void shareShop() {
        if (storeInfo == null) {
            Logger.e("店铺信息异常  无法分享");
            return;
        }
        String shareUrl = storeInfo.getShareInfo().getUrl();
        if (Utility.isEmpty(shareUrl)) {
            shareUrl = "https://app.example/w/shopHome/shopHome.html?shopId=" + shopId;
        }
        final String finalShareUrl = shareUrl;
        DecodeBitmapUtil.GetLocalOrNetBitmap(storeInfo.getShopInfo().getLogo(), new DecodeBitmapUtil.GenBitmapListener() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                WxShareUtils.shareMiniProgram(LivePullActivity.this,
                        storeInfo.getShopInfo().getShopName(),
                        storeInfo.getShopInfo().getAddress(),
                        finalShareUrl,
                        "YOUR_MINI_PROGRAM_ORIGINAL_ID",
                        "/pages/live/live?shopId=" + shopId,
                        true,
                        bitmap);
            }

            @Override
            public void onFail(String path) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.lorvabex_logo);
                WxShareUtils.shareMiniProgram(LivePullActivity.this,
                        storeInfo.getShopInfo().getShopName(),
                        storeInfo.getShopInfo().getAddress(),
                        finalShareUrl,
                        "YOUR_MINI_PROGRAM_ORIGINAL_ID",
                        "/pages/live/live?shopId=" + shopId,
                        true,
                        bitmap);
            }
        });
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in. Since it goes through this
     * activity's startActivity, it also sets redirected.
     */
    private void dialTel(String tel) {
        if (TextUtils.isEmpty(tel)) {
            ToastUtils.showToast(this, "当前店铺未设置电话");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        startActivity(intent);
    }

    /**
     * Failed or errored requests only hide the progress dialog; nothing is retried or shown to the
     * user.
     */
    @Override
    public void onFail() {
        hideProgressDialog();
    }

    @Override
    public void onError(Exception exception) {
        hideProgressDialog();
    }

    /**
     * Anchor info is only logged; the audience and anchor-exit callbacks below do nothing.
     */
    @Override
    public void onAnchorEnter(AnchorInfo anchorInfo) {
        Logger.d("远端的主播用户信息：" + new Gson().toJson(anchorInfo));
    }

    @Override
    public void onAudienceEnter(AudienceInfo audienceInfo) {

    }

    @Override
    public void onAnchorExit(AnchorInfo anchorInfo) {

    }

    /**
     * Adds each incoming room message to the chat widget with its sender name, avatar and level.
     */
    @Override
    public void onRoomTextMsg(String userId, String name, String header, String msg, String level) {
        if (chatRoom != null) {
            chatRoom.addMessage(name, header, msg, level);
        }
    }

    /**
     * Places the anchor video and this user's video side by side, each half the window wide with a
     * 4:5 height, 55 dp below the top. Example on a 1080-pixel-wide window: both views are 540 by
     * 675.
     */
    private void layoutLinkVideos() {
        int windowWidth = DensityUtil.getWindowWidth(this);
        int width = windowWidth / 2;
        int height = (int) (width * 1.25);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(clLive);
        //主播画面约束
        constraintSet.connect(R.id.tx_video, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
        constraintSet.connect(R.id.tx_video, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        constraintSet.connect(R.id.tx_video, ConstraintSet.RIGHT, R.id.tx_video_remote, ConstraintSet.LEFT);
        constraintSet.clear(R.id.tx_video, ConstraintSet.BOTTOM);
        //连麦画面约束
        constraintSet.connect(R.id.tx_video_remote, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        constraintSet.connect(R.id.tx_video_remote, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
        constraintSet.connect(R.id.tx_video_remote, ConstraintSet.LEFT, R.id.tx_video, ConstraintSet.RIGHT);
        constraintSet.clear(R.id.tx_video_remote, ConstraintSet.BOTTOM);
        //视频画面距离屏幕顶部的距离
        int marginTop = DensityUtil.dip2px(this, 55);
        constraintSet.constrainWidth(R.id.tx_video, width);
        constraintSet.constrainHeight(R.id.tx_video, height);
        constraintSet.setMargin(R.id.tx_video, ConstraintSet.TOP, marginTop);
        constraintSet.constrainWidth(R.id.tx_video_remote, width);
        constraintSet.constrainHeight(R.id.tx_video_remote, height);
        constraintSet.setMargin(R.id.tx_video_remote, ConstraintSet.TOP, marginTop);
        constraintSet.setVisibility(R.id.tx_video_remote, View.VISIBLE);
        constraintSet.applyTo(clLive);
    }

    /**
     * Puts the anchor video back at full window size pinned to all four edges and removes the
     * second video slot from the layout; quitLinking calls it after a successful quit.
     */
    private void resetLayout() {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(clLive);
        constraintSet.clear(R.id.tx_video, ConstraintSet.TOP);
        constraintSet.connect(R.id.tx_video, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
        constraintSet.connect(R.id.tx_video, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
        constraintSet.connect(R.id.tx_video, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        constraintSet.connect(R.id.tx_video, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        int windowWidth = DensityUtil.getWindowWidth(this);
        int windowHeight = DensityUtil.getWindowHeight(this);
        constraintSet.constrainWidth(R.id.tx_video, windowWidth);
        constraintSet.constrainHeight(R.id.tx_video, windowHeight);
        constraintSet.setVisibility(R.id.tx_video_remote, View.GONE);
        constraintSet.applyTo(clLive);
    }

    /**
     * Being removed by the anchor goes through the same quit path as a user-started quit,
     * including the backend report.
     */
    @Override
    public void onJoinAnchorKicked() {
        ToastUtils.showToast(this, "您已被移除连麦");
        quitLinking();
    }

    /**
     * Room errors share the code handling used for join errors.
     */
    @Override
    public void onRoomError(int errorCode, String errorMessage, Bundle extraInfo) {
        handlePushEvent(errorCode, errorMessage);
    }
}
