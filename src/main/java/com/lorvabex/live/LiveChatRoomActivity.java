/*
 * Runs a scrollable list of live rooms. At start it fetches the room list and an IM signature.
 * When the list reports that a room has started, it keeps that room's player, chat panel and data,
 * logs in to the IM helper and joins the room's group. Chat-panel callbacks become HTTP requests,
 * and every reply comes back through onSucceed, where it is dispatched by request code. Incoming
 * group text goes through dispatchMessage, which routes gifts, live counters and chat lines to the
 * panel. currentRoom, chatRoom, imUtil and pendingJoin are shared by all these paths, and imUtil
 * exists only after a signature reply has arrived.
 */
package com.lorvabex.live;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.privezo.imlib.util.GuestIdUtil;
import com.privezo.imlib.util.TxIMLifeUtil;
import com.privezo.imlib.util.TxIMSdkHelper;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.ChatBean;
import com.lorvabex.bean.ChatRoomListBean;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.EventBean;
import com.lorvabex.bean.FocusResultBean;
import com.lorvabex.bean.GenSignResultBean;
import com.lorvabex.bean.Gift;
import com.lorvabex.bean.LiveAuthorInfoBean;
import com.lorvabex.bean.LiveGiftListBean;
import com.lorvabex.bean.ReportReasonListBean;
import com.lorvabex.bean.ReportResultBean;
import com.lorvabex.bean.SendGiftResultBean;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.live.codec.GsonFactory;
import com.lorvabex.live.bean.GiftBody;
import com.lorvabex.live.bean.GiftType;
import com.lorvabex.live.bean.LiveDataBody;
import com.lorvabex.live.bean.LiveDataType;
import com.lorvabex.live.bean.Message;
import com.lorvabex.live.bean.MessageTransformBean;
import com.lorvabex.live.bean.MessageType;
import com.lorvabex.live.bean.NoticeBody;
import com.lorvabex.live.bean.SysBody;
import com.lorvabex.live.util.CreateIMUtil;
import com.lorvabex.live.util.PraseIMutil;
import com.lorvabex.live.widget.ChatRoomView;
import com.lorvabex.live.widget.LiveListRecycleView;
import com.lorvabex.live.widget.LivePlayerView;
import com.lorvabex.util.Api;
import com.lorvabex.util.FoodBus;
import com.lorvabex.util.LoginUtils;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the network listener for every request it sends, as the listener for the chat panel's
 * callbacks, and as the list's room-start listener.
 */
public class LiveChatRoomActivity extends BaseActivity implements NetWorkListener, ChatRoomView.ChatRoomListener, LiveListRecycleView.RoomStartListener {

    @BindView(R.id.live_list)
    LiveListRecycleView liveList;

    /**
     * Stays null until the first signature reply reaches initIm, which is why several callers
     * check it before use.
     */
    private TxIMLifeUtil imUtil;

    // 列表
    private LiveListRecycleView.LiveListAdapter adapter;
    // 播放器
    private TXLivePlayer player;
    private TXCloudVideoView videoView;
    // 聊天室
    private ChatRoomView chatRoom;
    // 当前房间信息
    private ChatRoomListBean.BodyBean currentRoom;
    // 重新登录后需重新进群
    private boolean pendingJoin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Pans the window when the chat keyboard opens instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_live_chatroom);
        ButterKnife.bind(this);
        // Must run before requestLiveList so the adapter exists when the list reply calls
        // setNewData on it.
        initList();
        requestLiveList();
        initUi();
        // Lets onEvent receive EventBean posts until onDestroy unregisters it.
        FoodBus.getInstance().getBus().register(this);
    }

    /**
     * Sends two independent requests. Their replies may arrive in either order, and onSucceed
     * handles each one separately.
     */
    private void requestLiveList() {

        // 获取签名
        requestUserSig();

        // 获取列表
        NetworkTools.get("https://api.shop.example/api-customer/qmsQvs/live", new HashMap<>(1), Api.LIVE_LIST_ID, this, this);
    }

    private void requestUserSig() {
        Map<String, String> params = new HashMap<>(1);
        String id = PreferenceUtils.getPrefString(this, "id", "");
        // Falls back to a guest id so a signed-out viewer still gets a signature.
        params.put("userId", TextUtils.isEmpty(id) ? GuestIdUtil.getGuestId() : id);
        NetworkTools.get("https://api.shop.example/api-customer/sig/getUserSig", params, Api.GEN_USER_SIGN_ID, this, this);
    }

    private void initList() {
        // The list starts empty and is replaced wholesale when the list reply arrives.
        adapter = liveList.getAdapter();
        liveList.setOnRoomStartListener(this);
        List<ChatRoomListBean.BodyBean> data = new ArrayList<>();
        adapter.setNewData(data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks the list for its current player view each time, because the visible room can
        // change. The view is null before any room has started.
        LivePlayerView livePlayerView = liveList.getLivePlayerView();
        if (livePlayerView == null) {
            return;
        }
        player = livePlayerView.getPlayer();
        if (player != null) {
            player.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LivePlayerView livePlayerView = liveList.getLivePlayerView();
        if (livePlayerView == null) {
            return;
        }
        player = livePlayerView.getPlayer();
        if (player != null) {
            player.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FoodBus.getInstance().getBus().unregister(this);
    }

    @Subscribe
    public void onEvent(EventBean b) {
        Logger.d("收到消息：" + new Gson().toJson(b));
        switch (b.getCode()) {
            // Quits the group, logs out and requests a new signature. This runs only when a helper
            // already exists, and pendingJoin routes the reply to updateUserAndLogin.
            case 10001:
                if (imUtil != null) {
                    imUtil.quitGroup2();

                    imUtil.logout();

                    requestUserSig();

                    pendingJoin = true;
                }
                break;
            // Acts only if the room is not yet followed, so repeated events do nothing. It then
            // refreshes the anchor info and the follow button.
            case 10002:
                if (currentRoom.getFocusOn() == 0) {
                    currentRoom.setFocusOn(1);
                    onHeaderClick();
                    if (chatRoom != null) {
                        chatRoom.setFocusState(true);
                    }
                }
                break;
            // Mirror of the case above: it acts only when the room is followed, and sets the state
            // to unfollowed.
            case 10003:
                if (currentRoom.getFocusOn() == 1) {
                    currentRoom.setFocusOn(0);
                    onHeaderClick();
                    if (chatRoom != null) {
                        chatRoom.setFocusState(false);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // Stops playback and destroys the video view before the default back handling finishes the
        // activity.
        LivePlayerView livePlayerView = liveList.getLivePlayerView();
        if (livePlayerView != null) {
            player = livePlayerView.getPlayer();
            videoView = livePlayerView.getTxVideo();

            if (player != null) {
                player.stopPlay(true);
            }

            if (videoView != null) {
                videoView.onDestroy();
            }
        }

        chatRoom = liveList.getChatRoomView();
        if (chatRoom != null) {
            chatRoom.onPanelHidden();
        }

        super.onBackPressed();
    }

    /**
     * There are three paths. If the helper is already logged in, it joins at once. If it exists
     * but is not logged in, it logs in, and onLoginSuccess joins currentRoom. If no helper exists
     * yet, it checks once more after 1000 ms, because the signature reply may still be in flight;
     * if the helper is still missing, it only logs.
     */
    @Override
    public void onRoomStart(LivePlayerView livePlayerView, ChatRoomView chatRoom, final ChatRoomListBean.BodyBean roomBody) {
        chatRoom.setListener(this);

        videoView = livePlayerView.getTxVideo();

        this.chatRoom = chatRoom;

        currentRoom = roomBody;

        if (imUtil != null) {
            if (imUtil.isLoggedIn()) {
                imUtil.joinGroup2(roomBody.getChatId());
            } else {
                imUtil.login();
            }
        } else {
            // The Handler is bound to the calling thread's looper, so the retry runs on the same
            // thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (imUtil != null) {
                        if (imUtil.isLoggedIn()) {
                            imUtil.joinGroup2(roomBody.getChatId());
                        } else {

                            // 登录
                            imUtil.login();
                        }
                    } else {
                        Logger.e("签名登录初始化失败");
                    }
                }
            }, 1000L);
        }
    }

    @Override
    public void onRoomRelease() {
        if (imUtil != null) {
            // Leaves whatever group the helper joined last.
            imUtil.quitGroup2();
        }
    }

    @Override
    public void onCloseClick() {
        finish();
    }

    @Override
    public void onFollowClick(String fid) {

        JSONObject params = NetworkTools.getParams();
        try {
            params.put("fid", fid);
            // A followed room (focusOn 1) sends type 0, and an unfollowed one sends type 1. The
            // FOCUS_ID reply then flips focusOn.
            if (currentRoom.getFocusOn() == 1) {
                params.put("type", 0);
            } else {
                params.put("type", 1);
            }
            params.put("uid", PreferenceUtils.getPrefString(this, "id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkTools.post("https://api.shop.example/api-customer/qmsQvs/focusOn", params, Api.FOCUS_ID, this, this);
    }

    @Override
    public void onShareClick() {
        ToastUtils.showToast(this, "分享");
    }

    @Override
    public void onGiftSent(Gift gift) {

        String id = PreferenceUtils.getPrefString(this, "id", "");
        // Sending gifts needs a stored user id. Without one it shows the login prompt and sends
        // nothing.
        if (TextUtils.isEmpty(id)) {
            ToastUtils.showToast(this, "请先登录");
            LoginUtils.login(this, null);
            return;
        }

        JSONObject params = NetworkTools.getParams();

        // Builds the gift as a chat message envelope carrying the sender, the room's group and the
        // gift body. GsonFactory serializes it, and the result is embedded in the request as
        // msgSend.
        GiftBody giftBean = new GiftBody();
        giftBean.setGiftId(gift.getId());
        giftBean.setGiftNumber(gift.getCount());
        giftBean.setGiftName(gift.getName());
        giftBean.setGiftImage(gift.getImg());
        giftBean.setGiftType(GiftType.findTypeByTypeName(gift.getType()));

        MessageTransformBean sendBean = new MessageTransformBean();
        sendBean.setUserId(PreferenceUtils.getPrefString(this, "id", ""));
        sendBean.setGroupId(currentRoom.getChatId());
        sendBean.setMessage(giftBean);
        sendBean.setType(MessageType.TYPE_GIFT);

        try {
            params.put("anchorUserId", currentRoom.getAnchorUserId());
            params.put("liveId", currentRoom.getLiveId());
            params.put("msgSend", new JSONObject(GsonFactory.createGson().toJson(sendBean)));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetworkTools.post("https://api.shop.example/api-customer/qmsQvs/useGift", params, Api.SEND_GIFT_ID, this, this);
    }

    @Override
    public void onLikeCount(int likeCount) {
        Map params = new HashMap<>(1);
        // The count is sent as a string, so 5 becomes "5".
        params.put("likeNum", likeCount + "");
        params.put("liveId", currentRoom.getLiveId());
        NetworkTools.post("https://api.shop.example/api-customer/qmsQvs/addLiveLike", params, Api.LIKE_LIVE_ID, this, this);
    }

    @Override
    public void onAnchorAction() {
        Map<String, String> params = new HashMap<>(1);
        // The reasons arrive in the GET_REPORT_ID reply, which opens the report dialog.
        NetworkTools.get("https://api.shop.example/api-customer/qmsQvs/getReport", params, Api.GET_REPORT_ID, this, this);
    }

    @Override
    public void onReportSubmitted(ReportReasonListBean.BodyBean bean) {

        // A null reason logs and returns without a request.
        if (bean == null) {
            Logger.e("举报原因不存在");
            return;
        }

        JSONObject params = NetworkTools.getParams();

        try {
            params.put("anchorId", currentRoom.getAnchorId());
            params.put("liveId", currentRoom.getLiveId());
            params.put("type", bean.getType());
            params.put("content", bean.getContent());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetworkTools.post("https://api.shop.example/api-customer/qmsQvs/addReport", params, Api.REPORT_ID, this, this);
    }

    @Override
    public void onHeaderClick() {
        Map<String, String> params = new HashMap<>(1);
        // Also called by onEvent to refresh the anchor card after the follow state changes. The
        // reply goes to showAnchorInfo.
        params.put("userId", currentRoom.getAnchorUserId());
        NetworkTools.get("https://api.shop.example/api-customer/qmsQvs/liveInfo", params, Api.AUTHOR_INFO_ID, this, this);
    }

    @Override
    public void onAnchorClick() {
        Intent intent = new Intent(this, LiveCenterActivity.class);
        intent.putExtra("isMine", false);
        intent.putExtra("authorUserId", currentRoom.getAnchorUserId());
        startActivity(intent);
    }

    @Override
    public void onGiftClick() {
        NetworkTools.get("https://api.shop.example/api-customer/qmsQvs/liveGift", new HashMap<>(1), Api.GIFT_LIST_ID, this, this);
    }

    @Override
    public void onMessageSent(String message) {
        if (imUtil != null) {
            // Wraps the text with genTextMessage. Nothing is sent while the helper is still null.
            imUtil.sendText(CreateIMUtil.genTextMessage(message));
        }
    }

    @Override
    public void onSucceed(JSONObject result, int requestCode, CommonalityModel commonalityModel) {

        // Any status code other than "200" is logged, and the switch never runs.
        if (!"200".equals(commonalityModel.getStatusCode())) {
            Logger.e("接口返回出现问题");
            return;
        }

        switch (requestCode) {
            case Api.LIVE_LIST_ID:

                Logger.d("直播列表：" + result);

                Gson gson = new Gson();
                ChatRoomListBean bean = gson.fromJson(result.toString(), ChatRoomListBean.class);

                // Replaces the whole adapter data set with the parsed room list.
                adapter.setNewData(bean.getBody());
                break;
            case Api.GIFT_LIST_ID:

                Logger.d("礼物列表：" + result);

                Gson giftGson = new Gson();
                LiveGiftListBean giftBean = giftGson.fromJson(result.toString(), LiveGiftListBean.class);
                if (chatRoom != null) {
                    chatRoom.showGiftDialog(giftBean.getBody());
                }
                break;
            case Api.GEN_USER_SIGN_ID:

                Logger.d("签名信息：已获取");

                Gson signGson = new Gson();
                GenSignResultBean signResultBean = signGson.fromJson(result.toString(), GenSignResultBean.class);

                // With pendingJoin set, it reuses the existing helper with the current stored id
                // and the new signature. Otherwise initIm builds a new helper.
                if (signResultBean != null && signResultBean.getBody() != null) {

                    if (pendingJoin) {
                        String identifier = PreferenceUtils.getPrefString(this, "id", "");
                        imUtil.updateUserAndLogin(identifier, signResultBean.getBody().getUserSig());
                    } else {
                        initIm(signResultBean.getBody().getUserSig());
                    }

                } else {
                    // Clears pendingJoin so a later join is not treated as a re-login.
                    pendingJoin = false;
                    Logger.e("签名出现问题");
                }
                break;
            case Api.GET_REPORT_ID:

                Logger.d("举报原因：" + result);

                Gson reasonGson = new Gson();
                ReportReasonListBean reasonBean = reasonGson.fromJson(result.toString(), ReportReasonListBean.class);

                if (chatRoom != null) {
                    chatRoom.showInformDialog(reasonBean.getBody());
                }

                break;
            case Api.AUTHOR_INFO_ID:

                Logger.d("个人信息：" + result);

                Gson infoGson = new Gson();
                LiveAuthorInfoBean infoBean = infoGson.fromJson(result.toString(), LiveAuthorInfoBean.class);

                if (chatRoom != null) {
                    chatRoom.showAnchorInfo(infoBean);
                }

                break;
            case Api.FOCUS_ID:

                Logger.d("关注/取消结果：" + result);

                Gson subGson = new Gson();
                FocusResultBean subBean = subGson.fromJson(result.toString(), FocusResultBean.class);

                // A body of 1 means the request succeeded. The new state is derived from the old
                // one, so focusOn 1 becomes 0 with the unfollow toast, and the button follows the
                // new value.
                if (subBean.getBody() == 1) {

                    if (currentRoom.getFocusOn() == 1) {
                        currentRoom.setFocusOn(0);
                        ToastUtils.showToast(this, "取消关注成功");
                    } else {
                        currentRoom.setFocusOn(1);
                        ToastUtils.showToast(this, "关注成功");
                    }
                    if (chatRoom != null) {
                        chatRoom.setFocusState(currentRoom.getFocusOn() == 1);
                    }
                } else {
                    Logger.e("取消/关注出现错误");
                }
                break;
            case Api.REPORT_ID:

                Logger.d("举报：" + result);

                Gson informGson = new Gson();
                ReportResultBean informResultBean = informGson.fromJson(result.toString(), ReportResultBean.class);

                // A null bean or any body other than 1 counts as failure.
                if (informResultBean == null || informResultBean.getBody() != 1) {
                    ToastUtils.showToast(this, "举报失败");
                } else {
                    if (chatRoom != null) {
                        chatRoom.showInformSuccess();
                    }
                }
                break;
            case Api.SEND_GIFT_ID:

                Logger.d("送礼：" + result);

                Gson sendGiftGson = new Gson();
                SendGiftResultBean sendGiftResultBean = sendGiftGson.fromJson(result.toString(), SendGiftResultBean.class);

                // Success requires a status of exactly 1.
                if (sendGiftResultBean == null || sendGiftResultBean.getStatus() != 1) {
                    ToastUtils.showToast(this, "送礼失败");
                } else {
                    ToastUtils.showToast(this, "送礼成功");
                }
                break;
            case Api.LIKE_LIVE_ID:
                Logger.d("批量点赞：" + result);
                break;
        }
    }

    @Override
    public void onFail() {

    }

    @Override
    public void onError(Exception e) {

    }

    /**
     * The helper is built from the stored id and the signature, then registered as a lifecycle
     * observer so it follows this activity's lifecycle. Its listener is set before startListening.
     */
    private void initIm(String sign) {
        String identifier = PreferenceUtils.getPrefString(this, "id", "");

        imUtil = new TxIMLifeUtil(identifier, sign, "");
        getLifecycle().addObserver(imUtil);

        imUtil.setListener(new TxIMLifeUtil.TxIMListener() {
            @Override
            public void onLoginSuccess() {

                TxIMSdkHelper.setUserProfile(
                        PreferenceUtils.getPrefString(LiveChatRoomActivity.this, "picUrl", ""),
                        PreferenceUtils.getPrefString(LiveChatRoomActivity.this, "nickName", ""));

                // This is where a join happens after a login started by onRoomStart. It also sets
                // the IM profile from the stored picture and nickname.
                imUtil.joinGroup2(currentRoom.getChatId());
            }

            @Override
            public void onLoginFailed(int i, String s) {

            }

            @Override
            public void onJoinSuccess() {

                // After a re-login it only broadcasts the arrival message and returns, so no
                // second local notice line is added.
                if (pendingJoin) {
                    pendingJoin = false;
                    // 发送来了消息
                    Message coming = new Message();
                    coming.setType(MessageType.TYPE_SYS);
                    SysBody cb = new SysBody();
                    cb.setMsgText("来了");
                    coming.setMessage(cb);

                    imUtil.sendText(GsonFactory.createGson().toJson(coming));
                    return;
                }

                // Adds a local notice entry with empty fields to the chat. It then broadcasts a
                // TYPE_SYS arrival message to the group as serialized JSON.
                ChatBean cbeab = new ChatBean();
                cbeab.setNick("");
                cbeab.setUserId("");
                cbeab.setAvator("");
                Message msg = new Message();
                msg.setType(MessageType.TYPE_NOTICE);
                NoticeBody hi = new NoticeBody();
                hi.setMsgText("");
                msg.setMessage(hi);

                cbeab.setMessage(msg);

                if (chatRoom != null && chatRoom.getChat() != null) {
                    chatRoom.getChat().addMessage(cbeab);
                }

                // 发送来了消息
                Message coming = new Message();
                coming.setType(MessageType.TYPE_SYS);
                SysBody cb = new SysBody();
                cb.setMsgText("来了");
                coming.setMessage(cb);

                imUtil.sendText(GsonFactory.createGson().toJson(coming));
            }

            @Override
            public void onJoinFailed(int i, String s) {

            }

            @Override
            public void onLogoutSuccess() {

            }

            @Override
            public void onLogoutFailed(int i, String s) {

            }

            @Override
            public void onQuitSuccess() {

            }

            @Override
            public void onQuitFailed(int i, String s) {

            }

            @Override
            public void onMessageSent(V2TIMMessage msg) {
                // Messages this user sends also go through dispatchMessage, so the sender sees
                // their own lines and gifts.
                String text = msg.getTextElem().getText();
                String face = msg.getFaceUrl();
                String nickN = msg.getNickName();
                String userId = msg.getUserID();

                dispatchMessage(userId, nickN, face, text);
            }

            @Override
            public void onGroupTextReceived(V2TIMGroupMemberInfo sender, String text) {
                Logger.d("sender:" + new Gson().toJson(sender));
                Logger.d("text:" + text);

                // Text from other group members takes the same parsing path as text this user
                // sends.
                dispatchMessage(sender.getUserID(), sender.getNickName(), sender.getFaceUrl(), text);
            }

            @Override
            public void onMemberEntered(String groupId, List<V2TIMGroupMemberInfo> memberInfoList) {
                // Events from groups other than the current room's are ignored.
                if (groupId == null || !groupId.equals(currentRoom.getChatId())) {
                    return;
                }

                for (V2TIMGroupMemberInfo info :
                        memberInfoList) {
                    Logger.d("有成员加入：" + info.toString());
                    // Adds one local system line per entering member, showing that member's avatar
                    // and nickname.
                    ChatBean cbeab = new ChatBean();
                    cbeab.setAvator(info.getFaceUrl());
                    cbeab.setNick(info.getNickName());
                    cbeab.setUserId("");

                    Message msg = new Message();
                    msg.setType(MessageType.TYPE_SYS);
                    SysBody hi = new SysBody();
                    hi.setMsgText("来了");
                    msg.setMessage(hi);

                    cbeab.setMessage(msg);

                    if (chatRoom != null && chatRoom.getChat() != null) {
                        chatRoom.getChat().addMessage(cbeab);
                    }
                }
            }

            @Override
            public void onMemberLeft(String groupId, V2TIMGroupMemberInfo memberInfo) {
                // Only logs a member leaving. Nothing changes in the chat.
                if (groupId == null || !groupId.equals(currentRoom.getChatId())) {
                    return;
                }

                Logger.d("有成员离开：" + memberInfo.toString());
            }
        });

        imUtil.startListening();
    }

    private void dispatchMessage(String uid, String nick, String avator, String tempText) {
        // Parses the raw text into a Message. A null result or a null type ends processing after
        // the gift check below.
        Message message = PraseIMutil.parseMessage(tempText);


        ChatBean sb = new ChatBean();
        sb.setAvator(avator);
        sb.setNick(nick);
        sb.setUserId(uid);
        sb.setMessage(message);

        // For a gift, a small type is queued in the gift panel, a big type is only logged, and an
        // unknown or missing type logs an error. The gift then also falls through to the chat
        // switch below, so a small gift appears in both places.
        if (message != null && message.getType() != null && message.getType() == MessageType.TYPE_GIFT && message.getMessage() != null && message.getMessage() instanceof GiftBody) {
            GiftBody gb = (GiftBody) message.getMessage();
            Gift gift = new Gift();
            gift.setId(gb.getGiftId());
            gift.setCount(gb.getGiftNumber());
            gift.setImg(gb.getGiftImage());
            gift.setName(gb.getGiftName());
            gift.setSendImg(avator);
            gift.setSendNick(nick);
            gift.setSendId(uid);
            if (gb.getGiftType() != null) {
                if (gb.getGiftType() == GiftType.TYPE_SMALL) {
                    if (chatRoom != null) {
                        chatRoom.getGift().addGift(gift);
                    }
                } else if (gb.getGiftType() == GiftType.TYPE_BIG) {
                    Logger.d("大礼物效果");
                } else {
                    Logger.e("不存在的礼物类型");
                }
            } else {
                Logger.e("不存在的礼物类型");
            }
        }

        if (message == null || message.getType() == null) {
            return;
        }

        // Live-data messages update counters and never reach the chat. Every other type is
        // appended as a chat line.
        switch (message.getType()) {
            case TYPE_LIVEDATA:

                handleLiveData(message);
                break;
            default:
                if (chatRoom != null && chatRoom.getChat() != null && message != null) {
                    chatRoom.getChat().addMessage(sb);
                }
                break;
        }
    }

    private void handleLiveData(Message message) {
        // The body must be a list. Each LiveDataBody in it needs a non-null type and integer text.
        if (!(message.getMessage() instanceof List)) {
            return;
        }
        List<?> liveDataList = (List<?>) message.getMessage();

        for (Object item :
                liveDataList) {
            if (!(item instanceof LiveDataBody)) {
                continue;
            }
            LiveDataBody ld = (LiveDataBody) item;
            LiveDataType type = ld.getLiveDataType();
            if (type == null) {
                continue;
            }
            String text = ld.getMsgText();
            int count;
            try {
                // Text such as "120" gives 120. Non-numeric text skips that item and moves on to
                // the next one.
                count = Integer.parseInt(text);
            } catch (NumberFormatException e) {
                Logger.e("直播数据格式错误");
                continue;
            }
            switch (type) {
                // A like count updates both the panel and the stored room.
                case TYPE_DZ:
                    if (chatRoom != null) {
                        chatRoom.setStartCount(count);
                    }
                    if (currentRoom != null) {
                        currentRoom.setLikeNum(count);
                    }
                    break;
                // A popularity count updates the panel's fan count and the room's popularity.
                // Other types are ignored.
                case TYPE_RQ:
                    if (chatRoom != null) {
                        chatRoom.setFansCount(count);
                    }
                    if (currentRoom != null) {
                        currentRoom.setLivePopularity(count);
                    }
                    break;
            }
        }
    }

    private void initUi() {

    }
}
