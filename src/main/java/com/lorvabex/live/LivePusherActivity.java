/*
 * Runs the anchor side of a live broadcast. The create-room dialog collects a title and camera,
 * beauty and filter settings, and these are applied to a TXLivePusher that is already showing a
 * local preview. Starting the live posts a room-creation request, and its reply supplies roomInfo,
 * whose push URL is used once a countdown dialog finishes. A user signature is requested at
 * startup alongside this and, when it arrives, is handed to the chat room to log into messaging.
 * Both replies arrive in onSucceed, told apart by request id, and the pusher is paused, resumed
 * and stopped with the activity lifecycle.
 */
package com.lorvabex.live;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.privezo.livelib.bean.BeautyParas;
import com.privezo.livelib.bean.FilterBean;
import com.privezo.livelib.bean.LiveParas;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.lorvabex.base.BaseFragmentActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.CreateRoomResultBean;
import com.lorvabex.bean.GenSignResultBean;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.live.dialog.CloseLiveDialog;
import com.lorvabex.live.dialog.CreateAnchorRoomDialog;
import com.lorvabex.live.dialog.CreatingDialog;
import com.lorvabex.live.dialog.TimeDownDialog;
import com.lorvabex.live.widget.ChatRoomViewPusher;
import com.lorvabex.util.Api;
import com.lorvabex.util.LogUtils;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播推流页
 */
public class LivePusherActivity extends BaseFragmentActivity implements NetWorkListener, ChatRoomViewPusher.ChatRoomListener {
    @BindView(R.id.tx_video)
    TXCloudVideoView txVideo;
    @BindView(R.id.chat_room)
    ChatRoomViewPusher chatRoom;

    /**
     * Created in initPusher and used by every dialog, chat-room and lifecycle callback, so it has
     * to exist before any of them runs.
     */
    private TXLivePusher pusher;
    private CreateAnchorRoomDialog createRoomDialog;
    private CreatingDialog creatingDialog;
    private CloseLiveDialog closeLiveDialog;

    /**
     * Null until the room-creation request succeeds; startPushing, showRoomInfo and the close flow
     * read it.
     */
    private CreateRoomResultBean roomInfo;

    /**
     * Filled from the signature reply in onSucceed; sendUserSig reads it.
     */
    private GenSignResultBean userSigResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the screen on for the whole broadcast; ADJUST_RESIZE shrinks the layout when the
        // keyboard opens instead of covering it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setContentView(R.layout.activity_live_pusher);
        ButterKnife.bind(this);

        // The dialog's callbacks use pusher, which initPusher assigns a few lines below.
        showCreateRoomDialog();

        initChatRoom();

        // Must come before startCameraPreview on the next line, which needs the pusher instance.
        initPusher();

        //开启本地预览，传入预览的view
        pusher.startCameraPreview(txVideo);

        // Runs independently of room creation; its reply arrives in onSucceed under
        // GEN_USER_SIGN_ID.
        requestUserSig();
    }

    /**
     * 获取签名信息
     */
    private void requestUserSig() {
        Map<String, String> params = new HashMap<>(1);
        // The stored "id" preference is sent, or an empty string when none is stored.
        params.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
        NetworkTools.get("https://app.shop.example/api-customer/sig/getUserSig", params, Api.GEN_USER_SIGN_ID, LivePusherActivity.this, this);
    }

    private void showCreateRoomDialog() {
        createRoomDialog = new CreateAnchorRoomDialog();
        createRoomDialog.setRoomCreateListener(new CreateAnchorRoomDialog.RoomCreateListener() {
            @Override
            public void onClose() {
                //关闭
                finish();
            }

            @Override
            public void onParasReady(LiveParas paras) {
                //应用直播参数

                applyParas(paras);

            }

            // The paras are only logged here because the other callbacks have already applied
            // them; only the title goes to the server.
            @Override
            public void onStartLive(String title, LiveParas paras) {
                //开始直播

                LogUtils.e("开始：" + new Gson().toJson(paras));

                requestCreateRoom(title);
            }

            @Override
            public void onBeautyUpdated(LiveParas paras) {
                //刷新美颜

                pusher.setBeautyFilter(paras.getBeautyParas().getBeautyStyle(), paras.getBeautyParas().getBeautyLevel(), paras.getBeautyParas().getWhiteLevel(), paras.getBeautyParas().getRuddyLevel());

            }

            @Override
            public void onCameraSwitched(LiveParas paras) {
                //切换摄像头

                pusher.switchCamera();
            }

            @Override
            public void onFilterUpdated(LiveParas paras) {
                //刷新滤镜

                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), paras.getFilterBean().getFilter());
                // setFilter receives null when the resource can't be decoded, and the ratio then
                // drops to 0; a decoded bitmap is blended at 0.5.
                pusher.setFilter(bitmap);
                if (null == bitmap)
                    pusher.setSpecialRatio(0);
                else
                    pusher.setSpecialRatio(0.5f);
            }
        });
        createRoomDialog.show(getSupportFragmentManager(), "create");
    }

    /**
     * 创建房间
     *
     * @param title 标题
     */
    private void requestCreateRoom(String title) {
        // Base JSON params from NetworkTools, extended with title and user id; a JSONException
        // only prints its trace, and the request still goes out with whatever was added.
        JSONObject params = NetworkTools.getParams();
        try {
            params.put("title", title);
            params.put("userId", PreferenceUtils.getPrefString(LivePusherActivity.this, "id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetworkTools.post("https://app.shop.example/api-customer/qmsQvs/initLive", params, Api.INIT_LIVE_ID, LivePusherActivity.this, this);

        // Dismissed by onSucceed, by a non-200 reply for INIT_LIVE_ID, or by
        // dismissCreatingOnFailure.
        showCreatingDialog();

    }

    private void showCreatingDialog() {
        creatingDialog = new CreatingDialog();
        creatingDialog.show(getSupportFragmentManager(), "creating");
    }

    /**
     * Pushing starts only when this countdown reports finish, which happens after onSucceed has
     * set roomInfo.
     */
    private void showTimeDownDialog() {
        TimeDownDialog dialog = new TimeDownDialog();
        dialog.setOnFinishListener(new TimeDownDialog.OnCountdownFinishListener() {
            @Override
            public void onFinish() {
                //开始推流
                startPushing();
            }
        });
        dialog.show(getSupportFragmentManager(), "time");
    }

    /**
     * Applies a full LiveParas snapshot in order: beauty values, then filter, then camera.
     */
    private void applyParas(LiveParas paras) {
        //美颜
        pusher.setBeautyFilter(paras.getBeautyParas().getBeautyStyle(), paras.getBeautyParas().getBeautyLevel(), paras.getBeautyParas().getWhiteLevel(), paras.getBeautyParas().getRuddyLevel());

        //滤镜
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), paras.getFilterBean().getFilter());
        // A bitmap that fails to decode leaves the current filter and ratio untouched here, unlike
        // onFilterUpdated, which clears them.
        if (null != bitmap) {
            pusher.setFilter(bitmap);
            if (null == bitmap)
                pusher.setSpecialRatio(0);
            else
                pusher.setSpecialRatio(0.5f);
        }

        //摄像头
        if (1 == paras.getCameraSwitch()) {
            // Only a camera switch value of 1 triggers switchCamera; any other value leaves the
            // camera as it is.
            pusher.switchCamera();
        }
    }

    /**
     * config is a local captured by the listener, so the 1103 branch can change it and hand it
     * back to the pusher.
     */
    private void initPusher() {
        //创建config对象
        TXLivePushConfig config = new TXLivePushConfig();

        //创建LivePusher对象
        pusher = new TXLivePusher(this);
        pusher.setConfig(config);

        //设置推流监听
        pusher.setPushListener(new ITXLivePushListener() {
            @Override
            public void onPushEvent(int event, Bundle param) {
                // Each of the four negative codes shows a dialog whose button finishes the
                // activity, then stops the push and the preview; the positive codes only toast,
                // reconfigure or log.
                switch (event) {
                    case -1301:
                        Logger.e("出现错误，停止推流PUSH_ERR_OPEN_CAMERA_FAIL");
                        showErrorDialog("相机异常", true);
                        //停止推流，释放资源
                        stopPushing();
                        break;
                    case -1302:
                        showErrorDialog("语音异常", true);
                        Logger.e("出现错误，停止推流PUSH_ERR_OPEN_MIC_FAIL");
                        //停止推流，释放资源
                        stopPushing();
                        break;
                    case -1307:
                        Logger.e("出现错误，停止推流PUSH_ERR_NET_DISCONNECT");
                        showErrorDialog("连接异常", true);
                        //停止推流，释放资源
                        stopPushing();
                        break;
                    case -1313:
                        Logger.e("出现错误，停止推流PUSH_ERR_INVALID_ADDRESS");
                        showErrorDialog("地址异常", true);
                        //停止推流，释放资源
                        stopPushing();
                        break;
                    case 1101:
                        //网络状况不佳
                        ToastUtils.showToast(LivePusherActivity.this, "网络状况不佳");
                        break;
                    case 1103:
                        //关闭硬件加速
                        config.setHardwareAcceleration(0);
                        // setConfig is called again so the pusher receives the modified config
                        // with hardware acceleration off.
                        pusher.setConfig(config);
                        break;
                    // The bundle's EVT_PARAM values are only logged here; nothing is adjusted.
                    case 1005:
                        //分辨率变化
                        Logger.d("分辨率变了：" + param.getInt("EVT_PARAM2") + ", bitrate to"
                                + param.getInt("EVT_PARAM1"));
                        break;
                    case 1006:
                        //码率变化
                        Logger.d("比特率变了：" + param.getInt("EVT_PARAM1"));
                        break;
                }
            }

            @Override
            public void onNetStatus(Bundle bundle) {

            }
        });
    }

    /**
     * isFinish decides whether tapping the button ends the activity.
     */
    private void showErrorDialog(String content, final boolean isFinish) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("直播异常");
        builder.setMessage(content);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isFinish) {
                    LivePusherActivity.this.finish();
                }
            }
        });

        //设置是否能按返回键关闭dialog
        builder.setCancelable(true);

        // Because the dialog is cancelable, back closes it without running the button handler, so
        // the activity is not finished even when isFinish is true.
        AlertDialog dialog = builder.create();

        dialog.show();
    }

    /**
     * The panel stays hidden until showRoomInfo runs after the room is created.
     */
    private void initChatRoom() {
        chatRoom.setListener(this);
        chatRoom.hidePanel();
    }

    private void startPushing() {

        String url = roomInfo.getLivePush();
        // An empty or missing URL only logs and returns, and the preview keeps running with no
        // push.
        if (TextUtils.isEmpty(url)) {
            LogUtils.e("推流地址不能为空");
            return;
        }
        url = url.trim();
        // A return of -5 is logged as a license check failure; any other value is logged as
        // success.
        if (pusher.startPusher(url) == -5) {
            Logger.e("startRTMPPush: license 校验失败");
        } else {
            Logger.d("startRTMPPush: license 校验成功，开始推流");
        }
    }

    /**
     * Stops both the push and the camera preview; called from the error events and from onDestroy.
     */
    private void stopPushing() {
        pusher.stopPusher();
        pusher.stopCameraPreview(true);
    }

    @Override
    protected void onDestroy() {
        // Releases the pusher before the activity is torn down.
        stopPushing();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The view is null-checked but pusher is not, since onCreate assigns it unconditionally
        // before onResume runs.
        if (txVideo != null) {
            txVideo.onResume();
        }

        //恢复推流
        pusher.resumePusher();
    }

    /**
     * Mirrors onResume: the video view and the push pause together while the activity is in the
     * background.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (txVideo != null) {
            txVideo.onPause();
        }

        //暂停推流
        pusher.pausePusher();
    }

    /**
     * 显示直播间聊天数据
     */
    private void showRoomInfo() {
        // Without roomInfo nothing is set, so the panel stays hidden.
        if (null != roomInfo) {
            chatRoom.setRoomInfo(roomInfo);
            if (null != chatRoom)
                chatRoom.showPanel();
        }
    }

    /**
     * 发送签名信息，登录
     */
    private void sendUserSig() {
        // Only a parsed reply with a body logs into messaging; otherwise the chat room stays
        // without IM.
        if (null != userSigResult && null != userSigResult.getBody()) {
            chatRoom.initIM(userSigResult.getBody().getUserSig());
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press shows the close dialog, and a press while that dialog is still
        // attached falls through to the default handling; once it has been detached, a press shows
        // a new dialog.
        if (null == closeLiveDialog) {
            showCloseDialog();
        } else {
            if (closeLiveDialog.isAdded()) {
                super.onBackPressed();
            } else {
                showCloseDialog();
            }
        }
    }

    @Override
    public void showPermissionDialog() {
        // The chat room's permission prompt is answered with the same close dialog that back uses.
        showCloseDialog();
    }

    @Override
    public void onAnchorFocus(String anchorId) {
        LogUtils.e("关注");
    }

    private void showCloseDialog() {
        // Each call builds a new dialog and replaces the field that onBackPressed checks.
        closeLiveDialog = new CloseLiveDialog();
        closeLiveDialog.setCloseLiveListener(new CloseLiveDialog.CloseLiveListener() {
            @Override
            public void onConfirmClose() {
                //关闭直播间

                //跳转到直播结束页面
                Intent intent = new Intent(LivePusherActivity.this, LiveFinishActivity.class);
                // If no room was created, the finish page gets no liveId extra.
                if (null != roomInfo) {
                    intent.putExtra("liveId", roomInfo.getLiveId());
                }
                startActivity(intent);
                finish();

                // Cleared so that any later back press shows a fresh dialog rather than falling
                // through.
                closeLiveDialog = null;

            }
        });
        closeLiveDialog.show(getSupportFragmentManager(), "close");
    }

    @Override
    public void onStarClick() {
        LogUtils.e("喜欢");
    }

    @Override
    public void onBeautyChanged(BeautyParas beautyParas) {
        //美颜

        Logger.d("设置美颜参数：" + new Gson().toJson(beautyParas));

        // Applies the chat panel's beauty settings directly, without going through LiveParas.
        pusher.setBeautyFilter(beautyParas.getBeautyStyle(), beautyParas.getBeautyLevel(), beautyParas.getWhiteLevel(), beautyParas.getRuddyLevel());
    }

    @Override
    public void onFilterChanged(FilterBean filterBean) {
        // Same filter handling as onFilterUpdated: a null bitmap clears the filter with ratio 0,
        // otherwise the ratio is 0.5.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), filterBean.getFilter());
        pusher.setFilter(bitmap);
        if (null == bitmap)
            pusher.setSpecialRatio(0);
        else
            pusher.setSpecialRatio(0.5f);
    }

    @Override
    public void onCameraClick() {
        pusher.switchCamera();
    }

    @Override
    public void onSucceed(JSONObject result, int id, CommonalityModel commonality) {
        // Any status other than "200" skips parsing, and only the room request then dismisses its
        // dialog.
        if ("200".equals(commonality.getStatusCode())) {
            switch (id) {
                case Api.INIT_LIVE_ID:
                    //创建直播间结果

                    Logger.d("创建直播间：" + result);

                    // Parsed from the whole reply JSON; after this, the creating dialog closes,
                    // the countdown starts and the chat panel shows the room.
                    roomInfo = new Gson().fromJson(result.toString(), CreateRoomResultBean.class);

                    creatingDialog.dismiss();

                    showTimeDownDialog();

                    showRoomInfo();

                    break;
                case Api.GEN_USER_SIGN_ID:
                    //签名结果

                    Logger.d("获取签名信息：" + result);

                    userSigResult = new Gson().fromJson(result.toString(), GenSignResultBean.class);

                    sendUserSig();
                    break;
            }
        } else {
            // The signature request has no dialog to close, so only INIT_LIVE_ID needs handling
            // before the error is logged.
            if (id == Api.INIT_LIVE_ID) {
                if (null != creatingDialog) {
                    creatingDialog.dismiss();
                }
            }

            Logger.e("接口返回数据有误");
        }
    }

    @Override
    public void onError(Exception ex) {
        // Transport failures for either request end up here.
        dismissCreatingOnFailure();
    }

    @Override
    public void onFail() {
        dismissCreatingOnFailure();
    }

    private void dismissCreatingOnFailure() {
        // Because of the isAdded check, the toast appears only while the creating dialog is shown,
        // so a failed signature request at another time stays silent.
        if (null != creatingDialog && creatingDialog.isAdded()) {
            creatingDialog.dismiss();
            ToastUtils.showToast(LivePusherActivity.this, "网络异常，请重试");
        }
    }
}
