/*
 * Plays one shop's short video full screen and shows the shop's header, follow state and view
 * count over it, with taps for shop details, following, chat, meal ordering and sharing. onCreate
 * reads the intent extras and starts the player, then sends four requests: store details, follow
 * status, a view-count increment and the IM account. Every reply returns through onSucceed, which
 * routes it by its request tag. The replies fill the fields storeInfo, videoInfo, shopTel,
 * imUsername and imReady, which the click handlers read later. A tap made before its data arrives
 * is ignored, logged or falls back to dialing the shop.
 */
package com.lorvabex.live;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.lorvabex.base.BaseFragmentActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.FocusResultBean;
import com.lorvabex.bean.StoreDeatilInfo;
import com.lorvabex.eshop.MealAllActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.eshop.ShopDetailsActivity;
import com.lorvabex.eshop.wxapi.WxConfig;
import com.lorvabex.im.activity.ChatActivity;
import com.lorvabex.im.domain.ImShopInfoDomain;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.live.bean.ShareBean;
import com.lorvabex.live.bean.VideoInfoBean;
import com.lorvabex.live.dialog.ShareDialog;
import com.lorvabex.live.dialog.SharePostDialog;
import com.lorvabex.util.Api;
import com.lorvabex.util.DecimalFormatUtil;
import com.lorvabex.util.DecodeBitmapUtil;
import com.lorvabex.util.GlideCircleTransformWithBorder;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.LoginUtils;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;
import com.lorvabex.util.WxShareUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  短视频播放类
 */
public class VideoV2Activity extends BaseFragmentActivity implements NetWorkListener {

    /**
     * These fields are filled by the generated VideoV2Activity_ViewBinding when ButterKnife.bind
     * runs in onCreate, so they are null before that call.
     */
    @BindView(R.id.player)
    StandardGSYVideoPlayer player;
    @BindView(R.id.iv_avator)
    ImageView ivAvator;
    @BindView(R.id.tv_room_name)
    TextView tvRoomName;
    @BindView(R.id.tv_fans_count)
    TextView tvFansCount;
    @BindView(R.id.tv_focus)
    TextView tvFocus;
    @BindView(R.id.cl_head)
    ConstraintLayout clHead;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.iv_eat)
    ImageView ivEat;
    @BindView(R.id.cl_eat)
    ConstraintLayout clEat;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.cl_share)
    ConstraintLayout clShare;

    private String videoUrl; // 视频
    private String coverImgUrl; // 封面
    private String shopId; // 店铺ID
    /**
     * Stays null until the STOREINFOId reply arrives with status code "1", and each reader guards
     * against null before using it.
     */
    private StoreDeatilInfo storeInfo;
    /**
     * Copied from the shop info in bindShopInfo; startChat dials this number when an IM chat
     * cannot be opened.
     */
    private String shopTel = null;//店铺电话
    /**
     * Filled from the GET_VIDEO_INFO_ID reply and replaced by every refetch in onResume;
     * toggleFocus does nothing while it is null.
     */
    private VideoInfoBean videoInfo;

    private String imUsername = null; // IM帐号
    /**
     * Set as soon as the IM shop-info reply passes the status check, even if the reply has no
     * data, so startChat needs this flag and a non-null imUsername before it opens a chat.
     */
    private boolean imReady = false; // IM信息是否已加载

    /**
     * Read only to forward it to the meal-order screen.
     */
    private boolean isTakeOut = false; // 是否外卖入口进入

    /**
     * Binding must come before setupPlayer, which uses the bound player, and readIntentExtras must
     * come before the requests, because each request sends shopId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_v2);
        ButterKnife.bind(this);
        readIntentExtras();
        setupPlayer();
        loadStoreDetails();
        fetchFocusStatus();
        recordVideoView();
        loadShopInfo(shopId);
    }

    /**
     *  读取页面参数
     */
    private void readIntentExtras() {
        // A missing extra leaves its field null, and the requests that append "" to shopId then
        // send the text "null".
        videoUrl = getIntent().getStringExtra("videoUrl");
        coverImgUrl = getIntent().getStringExtra("coverImgUrl");
        shopId = getIntent().getStringExtra("shopId");
        isTakeOut = getIntent().getBooleanExtra("isTakeOut", false);
    }

    /**
     *  查询店铺信息
     */
    private void loadStoreDetails() {
        // Uses the form-style OkHttpModel client instead of NetworkTools, and its reply is the
        // only one that onSucceed accepts with status "1" instead of "200".
        Map<String, String> params = OkHttpModel.getParams();
        params.put("shopId", shopId + "");
        // An empty user id is sent when no one is logged in.
        params.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
        OkHttpModel.post("https://service.example/api-customer/getShopInfoAndItemType.do", params, Api.STOREINFOId, this, this);
    }

    /**
     *  请求二维码
     */
    private void requestQrCode() {
        // The progress dialog opened here is closed by whichever of onSucceed, onFail or onError
        // receives the reply.
        showProgressDialog();
        ToastUtils.showToast(this, "二维码生成中,请稍后...");
        JSONObject params = new JSONObject();
        try {
            params.put("shopId", shopId);
            params.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
        } catch(JSONException e) {
            e.printStackTrace();
        }
        NetworkTools.post("https://service.example/api-customer/svcQvs/getH5QrCodeUrl", params, Api.GEN_H5_CODE_ID, this, this);
    }

    /**
     *  查询关注状态
     */
    private void fetchFocusStatus() {
        // Because onResume also runs right after onCreate, a fresh start sends this request twice,
        // and each return to the screen sends it again to refresh the follow button; the reply is
        // parsed as VideoInfoBean.
        JSONObject params = new JSONObject();
        try {
            params.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
            params.put("shopId", shopId + "");
        } catch(JSONException e) {
            e.printStackTrace();
        }
        NetworkTools.post("https://service.example/api-customer/svcQvs/getIfAttention", params, Api.GET_VIDEO_INFO_ID, this, this);
    }

    /**
     *  查询IM信息
     */
    private void loadShopInfo(String shopId) {
        // Sent through postJsonSpace to a different service path; the IM_SHOP_INFO_ID reply
        // supplies the IM account that startChat needs.
        JSONObject body = new JSONObject();
        try {
            body.put("shopId", shopId + "");
        } catch(JSONException e) {
            e.printStackTrace();
        }
        NetworkTools.postJsonSpace("https://service.example/svc-catering/client/base/getShopInfo", body, Api.IM_SHOP_INFO_ID, this, this);
    }

    /**
     *  增加视频观看次数
     */
    private void recordVideoView() {
        // onSucceed only logs the VIDEO_COUNT_ADD_ID reply, so the count on screen comes from the
        // follow-status reply, not from this call.
        JSONObject params = new JSONObject();
        try {
            params.put("shopId", shopId + "");
        } catch(JSONException e) {
            e.printStackTrace();
        }
        NetworkTools.post("https://service.example/api-customer/shop/viewShopVideo", params, Api.VIDEO_COUNT_ADD_ID, this, this);
    }

    /**
     *  设置视频播放器
     */
    private void setupPlayer() {
        // 设置视频
        player.setUp(videoUrl, true, "");

        // 隐藏返回、全屏按钮
        ImageView imageView = player.getBackButton();
        // The player may return null for these buttons, so each one is hidden only if it exists.
        if(imageView != null) {
            imageView.setVisibility(View.GONE);
        }
        imageView = player.getFullscreenButton();
        if(imageView != null) {
            imageView.setVisibility(View.GONE);
        }

        // 开启手势拖动
        player.setIsTouchWiget(true);

        // 设置播放封面
        ImageView thumb = new ImageView(this);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // With no cover URL the bundled image is set directly; otherwise Glide shows that same
        // image as a placeholder until the cover loads.
        if(TextUtils.isEmpty(coverImgUrl)) {
            thumb.setImageResource(R.mipmap.back_live_img);
        } else {
            Glide.with(this)
                    .load(coverImgUrl)
                    .placeholder(R.mipmap.back_live_img)
                    .into(thumb);
        }
        // The thumbnail is only attached here, after the image or the Glide load has been set on
        // it.
        player.setThumbImageView(thumb);

        // 拉伸类型
        GSYVideoType.setShowType(1);

        // 开始播放
        player.startPlayLogic();
    }

    /**
     * Refreshes the follow state each time the screen returns to the foreground, and resumes the
     * playback that onPause paused.
     */
    @Override
    protected void onResume() {
        super.onResume();
        fetchFocusStatus();
        player.onVideoResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        player.onVideoPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every video held by the shared GSYVideoManager, not only this screen's player.
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * Clears the player's callbacks before leaving, as the close button does, so no playback
     * events reach them while the activity closes.
     */
    @Override
    public void onBackPressed() {
        player.setVideoAllCallBack(null);
        super.onBackPressed();
    }

    /**
     * The binding class wires these ids with debounced listeners; to_chat has no field in this
     * class and is bound only for this click.
     */
    @OnClick({R.id.iv_close, R.id.cl_head, R.id.tv_focus, R.id.to_chat, R.id.cl_eat, R.id.cl_share})
    public void onViewClicked(View view) {
        switch(view.getId()) {
            case R.id.iv_close: // 关闭
                player.setVideoAllCallBack(null);
                finish();
                break;

            case R.id.cl_head: // 店铺头部
                openShopDetails();
                break;

            case R.id.tv_focus: // 关注
                toggleFocus();
                break;

            case R.id.to_chat: // IM聊天
                startChat();
                break;

            case R.id.cl_eat: // 点餐
                openMealOrder();
                break;

            case R.id.cl_share: // 分享
                showShareDialog();
                break;
        }
    }

    /**
     *  发起IM聊天
     */
    private void startChat() {
        // Chat needs a stored session; without one the login flow starts with an empty Bundle and
        // the method returns.
        if(TextUtils.isEmpty(PreferenceUtils.getPrefString(this, "session", ""))) {
            LoginUtils.login(this, new Bundle());
            return;
        }
        // A chat opens only when the IM reply carried an account and the IM SDK reports status 1;
        // any other status dials the shop instead.
        if(imReady && imUsername != null) {
            // IM未登录，拨打电话
            if(TIMManager.getInstance().getLoginStatus() != 1) {
                dialPhone(shopTel);
                return;
            }
            ChatInfo chatInfo = new ChatInfo();
            // The chat title is the shop name, or the IM account if the store details have not
            // arrived.
            chatInfo.setChatName(storeInfo != null && storeInfo.getShopInfo() != null
                    ? storeInfo.getShopInfo().getShopName() : imUsername);
            chatInfo.setType(TIMConversationType.C2C);
            chatInfo.setTopChat(false);
            chatInfo.setId(imUsername);
            ChatActivity.start(this, chatInfo, shopId);
        } else {
            // IM失效，拨打电话
            if(shopTel != null) {
                // Reached when IM data is missing; if the store details never arrived, shopTel is
                // still null and the tap does nothing.
                dialPhone(shopTel);
            }
        }
    }

    /**
     *  拨号
     */
    private void dialPhone(String tel) {
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        if(TextUtils.isEmpty(tel)) {
            ToastUtils.showToast(VideoV2Activity.this, "当前店铺未设置电话");
        } else {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
        }
    }

    /**
     *  跳转店铺详情
     */
    private void openShopDetails() {
        Intent intent = new Intent(this, ShopDetailsActivity.class);
        intent.putExtra("shopId", shopId);
        startActivity(intent);
    }

    /**
     *  关注/取消关注
     */
    private void toggleFocus() {
        // Unlike startChat, which checks the session, this checks the stored user id.
        if(TextUtils.isEmpty(PreferenceUtils.getPrefString(this, "id", ""))) {
            ToastUtils.showToast(this, "请先登录");
            LoginUtils.login(this, null);
            Logger.e("未登录，不能关注");
            return;
        }
        if(videoInfo == null) {
            Logger.d("视频信息有误，无法关注");
            return;
        }
        JSONObject params = NetworkTools.getParams();
        try {
            params.put("shopId", shopId);
            // Asks the server for the opposite of the current state: 0 when already following, 1
            // otherwise. The local state changes only after the FOCUS_ID reply.
            if(videoInfo.getIsFocusOn() == 1) {
                params.put("type", 0);
            } else {
                params.put("type", 1);
            }
            params.put("uid", PreferenceUtils.getPrefString(this, "id", ""));
        } catch(JSONException e) {
            e.printStackTrace();
        }
        NetworkTools.post("https://service.example/api-customer/svcQvs/focusOn", params, Api.FOCUS_ID, this, this);
    }

    /**
     *  分享
     */
    private void showShareDialog() {
        // Sharing to WeChat needs the store details loaded, while the QR option needs only shopId.
        ShareDialog shareDialog = new ShareDialog();
        shareDialog.setShareOptionListener(new ShareDialog.ShareOptionListener() {
            @Override
            public void onShareWeChat() {
                if(storeInfo == null || storeInfo.getShopInfo() == null ||storeInfo.getShopUserOseInfo() == null) {
                    Logger.e("店铺信息异常  无法分享");
                    ToastUtils.showToast(VideoV2Activity.this, "分享失败");
                    return;
                }
                shareToWeChat();
            }

            @Override
            public void onShareQrCode() {
                requestQrCode();
            }
        });
        shareDialog.show(getSupportFragmentManager(), "share");
    }

    /**
     *  分享微信
     */
    private void shareToWeChat() {
        // Callers check storeInfo first. Both outcomes share the same link, title and description;
        // only the thumbnail changes, to the bundled logo when the shop logo cannot be loaded.
        DecodeBitmapUtil.GetLocalOrNetBitmap(storeInfo.getShopInfo().getLogo(), new DecodeBitmapUtil.GenBitmapListener() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                WxShareUtils.shareWeb(VideoV2Activity.this, WxConfig.appId,
                        "https://service.example/wechat/?from=wechat#/shophomevideo?w=" + shopId,
                        storeInfo.getShopInfo().getShopName(),
                        storeInfo.getShopInfo().getAddress(), bitmap);
            }

            @Override
            public void onFail(String error) {
                Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.lorvabex_logo);
                WxShareUtils.shareWeb(VideoV2Activity.this, WxConfig.appId,
                        "https://service.example/wechat/?from=wechat#/shophomevideo?w=" + shopId,
                        storeInfo.getShopInfo().getShopName(),
                        storeInfo.getShopInfo().getAddress(), defaultBitmap);
            }
        });
    }

    /**
     *  跳转点餐
     */
    private void openMealOrder() {
        // cardId and price come from getShopUserOseInfo, so both parts of the store details must
        // be present; otherwise the tap is only logged.
        if(storeInfo == null || storeInfo.getShopInfo() == null ||storeInfo.getShopUserOseInfo() == null) {
            Logger.e("店铺信息异常  无法点餐");
            return;
        }
        Intent intent = new Intent(this, MealAllActivity.class);
        intent.putExtra("shopId", shopId);
        intent.putExtra("shopName", storeInfo.getShopInfo().getShopName());
        intent.putExtra("cardId", storeInfo.getShopUserOseInfo().getCardId());
        intent.putExtra("price", storeInfo.getShopUserOseInfo().getPrice());
        intent.putExtra("tel", storeInfo.getShopInfo().getTel());
        intent.putExtra("isTakeOut", isTakeOut);
        startActivity(intent);
    }

    /**
     *  显示店铺数据
     */
    private void bindShopInfo() {
        if(storeInfo == null || storeInfo.getShopInfo() == null) {
            Logger.e("店铺信息有误，无法刷新");
            return;
        }
        String shopName = storeInfo.getShopInfo().getShopName();
        String shopLogo = storeInfo.getShopInfo().getLogo();

        // An empty name sets an empty text instead of leaving the layout's default text.
        tvRoomName.setText(TextUtils.isEmpty(shopName) ? "" : shopName);
        // A null or failed logo shows the default avatar; either image is circle-cropped with a
        // border.
        Glide.with(this)
                .load(shopLogo)
                .error(R.mipmap.icon_avator_default)
                .transform(new GlideCircleTransformWithBorder(this))
                .into(ivAvator);
        tvAddress.setText(storeInfo.getShopInfo().getAddress());
        // Storing the phone here means startChat can dial the shop only after this reply has
        // arrived.
        shopTel = storeInfo.getShopInfo().getTel();
    }

    /**
     *  显示视频数据
     */
    private void bindVideoInfo() {
        if(videoInfo == null) {
            Logger.d("视频信息有误，无法设置");
            return;
        }
        int viewCount = videoInfo.getVideoViewCount();
        // Uses the same three-part styling as the FOCUS_ID branch in onSucceed, so a change to one
        // must be made in the other too.
        if(1 == videoInfo.getIsFocusOn()) {
            tvFocus.setText("已关注");
            tvFocus.setTextColor(Color.WHITE);
            tvFocus.setBackgroundResource(R.drawable.back_live_focus_select);
        } else {
            tvFocus.setText("关注");
            tvFocus.setTextColor(Color.parseColor("#ffed8d1c"));
            tvFocus.setBackgroundResource(R.drawable.back_live_focus_normal);
        }
        // Below 10000 the raw count is shown, e.g. 9876 shows as 9876人; from 10000 up it is
        // divided by 10000 and passed to the "0.0" pattern, e.g. 12345 becomes 1.2345 before
        // formatting.
        if(viewCount < 10000) {
            tvFansCount.setText(viewCount + "人");
        } else {
            String formatStr = DecimalFormatUtil.getInstance().format("0.0", viewCount / 10000.0);
            tvFansCount.setText(String.format("%s万人", formatStr));
        }
    }

    @Override
    public void onSucceed(JSONObject result, int tag, CommonalityModel model) {
        // Every reply closes the progress dialog, although only requestQrCode opens it.
        hideProgressDialog();
        // Store details are handled first and apart from the rest because that endpoint reports
        // success as "1"; every other tag needs "200" to reach the switch.
        if(tag == Api.STOREINFOId) { // 店铺信息
            if(result != null && model != null && !Utility.isEmpty(model.getStatusCode())
                    && "1".equals(model.getStatusCode())) {
                storeInfo = JsonParse.getStoreInfoVo(result);
                bindShopInfo();
                Logger.d("店铺信息:" + result);
            }
            return;
        }
        if(!"200".equals(model.getStatusCode())) {
            Logger.e("接口返回数据有误");
            return;
        }

        switch(tag) {
            case Api.FOCUS_ID:
                Logger.d("关注/取消结果：" + result);
                // A body of 1 flips the local state from its previous value instead of refetching
                // it; otherwise the button stays as it was.
                FocusResultBean resultBean = new Gson().fromJson(result.toString(), FocusResultBean.class);
                if(resultBean.getBody() == 1) {
                    if(videoInfo.getIsFocusOn() == 1) {
                        videoInfo.setIsFocusOn(0);
                        ToastUtils.showToast(this, "取消关注成功");
                    } else {
                        videoInfo.setIsFocusOn(1);
                        ToastUtils.showToast(this, "关注成功");
                    }
                    if(videoInfo.getIsFocusOn() == 1) {
                        tvFocus.setText("已关注");
                        tvFocus.setTextColor(Color.WHITE);
                        tvFocus.setBackgroundResource(R.drawable.back_live_focus_select);
                    } else {
                        tvFocus.setText("关注");
                        tvFocus.setTextColor(Color.parseColor("#ffed8d1c"));
                        tvFocus.setBackgroundResource(R.drawable.back_live_focus_normal);
                    }
                } else {
                    Logger.e("取消/关注出现错误");
                }
                break;

            case Api.VIDEO_COUNT_ADD_ID:
                Logger.d("增加视频观看次数：" + result);
                break;

            case Api.IM_SHOP_INFO_ID:
                // The flag is set before parsing, so a reply without a data object still marks IM
                // as loaded, with imUsername left null.
                imReady = true;
                Gson gson = new Gson();
                JSONObject infoObj = result.optJSONObject("data");
                if(infoObj != null) {
                    ImShopInfoDomain im = gson.fromJson(infoObj.toString(), ImShopInfoDomain.class);
                    imUsername = im.getImUsername();
                }
                break;

            case Api.GET_VIDEO_INFO_ID:
                Logger.d("视频的信息：" + result);
                // The whole reply is mapped onto a new VideoInfoBean that replaces the previous
                // one.
                videoInfo = new Gson().fromJson(result.toString(), VideoInfoBean.class);
                bindVideoInfo();
                break;

            case Api.GEN_H5_CODE_ID:
                Logger.d("生成短视频分享二维码：" + result);
                ShareBean data = new Gson().fromJson(result.toString(), ShareBean.class);
                if(data != null) {
                    // The reply's content is passed to the poster dialog, which shows the
                    // generated QR share.
                    SharePostDialog shareDialog = SharePostDialog.newInstance(data.getContent());
                    shareDialog.show(getSupportFragmentManager(), "post");
                } else {
                    Logger.e("分享二维码信息有误，无法分享");
                }
                break;
        }
    }

    /**
     * Apart from closing the dialog, failures are silent; no field is reset, so data from earlier
     * replies stays in use.
     */
    @Override
    public void onFail() {
        hideProgressDialog();
    }

    @Override
    public void onError(Exception e) {
        hideProgressDialog();
    }

}
