/*
 * Shows a member card's privileges for one shop and lets the user share the card to WeChat.
 * onCreate binds the views and calls initData. initData registers the WeChat API, reads shopId and
 * userCardId from the intent, requests shop info and preloads the logo bitmap used as the share
 * thumbnail. The shop-info reply in onSucceed fills cardId, price, itemTitle and the remaining
 * count and draws the stars; only then does it request the card rights, which need cardId. The
 * title share button shares a rights-page URL directly, while the card share button first posts a
 * share request and then shares a URL carrying the serial number the server returns.
 */
package com.lorvabex.eshop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorvabex.Views.RewritePopwindow;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.StoreDeatilInfo;
import com.lorvabex.bshweb.BshScoreShopActivity;
import com.lorvabex.eshop.wxapi.WxConfig;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ThreadManager;
import com.lorvabex.util.Utility;
import com.lorvabex.vip.ProofActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import static com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req.WXSceneSession;
import static com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req.WXSceneTimeline;

/**
 * 会员卡详情页
 */
public class VipCardDetailActivity extends BaseActivity implements NetWorkListener {


    @BindView(R.id.title_text_tv)
    TextView titleTextTv;
    @BindView(R.id.title_left_btn)
    TextView titleLeftBtn;
    @BindView(R.id.title_right_btn)
    ImageView titleRightBtn;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.ll_start)
    LinearLayout llStart;
    @BindView(R.id.rl_one)
    RelativeLayout rlOne;
    @BindView(R.id.rl_two)
    RelativeLayout rlTwo;
    @BindView(R.id.rl_three)
    RelativeLayout rlThree;
    @BindView(R.id.rl_four)
    RelativeLayout rlFour;
    @BindView(R.id.rl_five)
    RelativeLayout rlFive;
    @BindView(R.id.view_msg)
    View view_msg;
    @BindView(R.id.view_share)
    ImageView view_share;
    @BindView(R.id.iv_msg)
    ImageView iv_msg;

    @BindView(R.id.view_bsh)
    View view_bsh;
    /**
     * One popup reference per page. Each click on the title share
     * button or the card share button replaces it, and shareToWeChat dismisses whichever popup was
     * created last.
     */
    private RewritePopwindow popupWindow;
    /**
     * Created and registered in initData, then used from a pool thread inside shareToWeChat.
     */
    private IWXAPI wxApi;

    /**
     * Set only when the shop-info reply has status 1 and null until then; shareToWeChat handles
     * that null by using an empty item title.
     */
    private StoreDeatilInfo storeInfo;
    /**
     * Share thumbnail from the Glide preload. It stays null while loading, is set to null if
     * loading fails, and is passed as is to setThumbImage.
     */
    private Bitmap logoBitmap;

    /**
     * shopId and userCardId come from intent extras in initData; cardId, price, itemTitle and
     * surplusQuantity are overwritten from the shop-info reply. price keeps 168 until then, so a
     * title share before the reply puts price=168 in the URL.
     */
    String shopId;
    String userCardId;
    String cardId;
    String price = "168";
    String itemTitle;
    String surplusQuantity;

    // 分享方式
    int shareScene = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_card_detail);
        ButterKnife.bind(this);
        // initData runs after ButterKnife.bind because it writes to titleTextTv, and every later
        // callback relies on the bound fields.
        initData();
    }

    private void initData() {
        // The API is created and registered before the shop request, so it already exists when any
        // share popup can reach shareToWeChat.
        wxApi = WXAPIFactory.createWXAPI(this, WxConfig.appId, false);
        wxApi.registerApp(WxConfig.appId);
        // shopId has to be read before loadShopInfo, which sends it; userCardId is only forwarded
        // to ProofActivity.
        shopId = getIntent().getStringExtra("shopId");
        userCardId = getIntent().getStringExtra("userCardId");
        titleTextTv.setText("真香卡专属特权");

        // 加载店铺信息
        loadShopInfo();

        // 预先加载logo，用作分享的缩略图
        Glide.with(this)
                .load(R.mipmap.lorvabex_logo)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // Glide delivers the decoded bitmap here on the main thread; until then a
                        // share goes out without a thumbnail.
                        logoBitmap = resource;
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        // Clearing the field makes a failed load behave the same as one that has
                        // not finished.
                        logoBitmap = null;
                    }
                });

    }

    @Override
    public void onError(Exception e) {
    }

    @Override
    public void onFail() {
    }

    /**
     * 提交数据
     */
    private void loadShopInfo() {
        // The reply comes back to onSucceed under Api.STOREINFOId. userId is the stored preference
        // id, or empty when none is saved.
        Map<String, String> values = OkHttpModel.getParams();
        // Concatenating with an empty string turns a null extra into the text null instead of a
        // null value.
        values.put("shopId", shopId + "");
        values.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
        OkHttpModel.post("https://app.vipcard.example/api-customer/getShopInfoAndItemType.do", values, Api.STOREINFOId, this, this);
    }

    /**
     * Appends one yellow star per remaining share to llStart and writes the count. It never clears
     * llStart, so a caller that redraws must remove the old stars first. Example: "3" adds three
     * stars with a 12-pixel end margin and shows 剩余份数：3份. Null or empty adds none and shows 0份. A
     * non-numeric string makes Integer.valueOf throw NumberFormatException.
     */
    private void showStars(String starsNum) {
        if (!TextUtils.isEmpty(starsNum)) {
            int num = Integer.valueOf(starsNum);
            for (int i = 0; i < num; i++) {
                ImageView imageView = new ImageView(this);
                imageView.setImageResource(R.mipmap.icon_starts_yellow);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMarginEnd(12);
                imageView.setLayoutParams(params);
                llStart.addView(imageView);
            }
            tvNum.setText("剩余份数：" + num + "份");

        } else {
            tvNum.setText("剩余份数：0份");
        }
    }

    /**
     * 加载会员卡权益
     */
    private void loadCardRights() {
        // Called only after the shop-info reply has set cardId, and rightType is always sent as 2.
        // The reply arrives in onSucceed under Api.GET_VIP_ISFOUR_ID, where specialType decides
        // whether rlFour shows.
        HashMap<String, String> values = new HashMap<>(3);
        values.put("rightType", "2");
        values.put("cardId", cardId);
        values.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
        NetworkTools.get("https://app.vipcard.example/api-customer/qmsOse/getMyCardsRights", values, Api.GET_VIP_ISFOUR_ID, this, this);
    }


    /**
     * The generated ViewBinding routes every listed id here through a debouncing listener, and the
     * branch is chosen by the clicked view's id.
     */
    @OnClick({R.id.title_left_btn, R.id.title_right_btn, R.id.rl_two, R.id.rl_three, R.id.rl_four,
            R.id.rl_five, R.id.view_msg, R.id.view_share,
            R.id.view_bsh
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.title_right_btn:
                // Built at click time from whatever price, cardId and shopId hold then. Before the
                // shop reply, cardId is null and concatenates as the text null.
                String url = "https://app.vipcard.example//wechat/?from=wechat#/rightPages?" +
                        "price=" + price +
                        "&cardId=" + cardId +
                        "&shopId=" + shopId;

                // Each popup replaces popupWindow. This one shares the URL straight away with the
                // target picked in the popup, without any server request.
                popupWindow = new RewritePopwindow(VipCardDetailActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.pengyouquan:
                                shareToWeChat(WXSceneTimeline, url);
                                break;
                            case R.id.weixinghaoyou:
                                shareToWeChat(WXSceneSession, url);
                                break;
                        }
                    }
                });
                popupWindow.showAsDropDown(titleTextTv);
                break;
            case R.id.rl_three:
                Intent intent_three = new Intent(VipCardDetailActivity.this, NewEmptyActivity.class);
                startActivity(intent_three);
                break;
            case R.id.rl_four:
                Intent intent_four = new Intent(this, ProofActivity.class);
                intent_four.putExtra("userCardId", userCardId);
                startActivity(intent_four);
                break;
            case R.id.view_msg:
                // Toggles iv_msg between VISIBLE and GONE; any other state, including INVISIBLE,
                // becomes VISIBLE.
                if (iv_msg.getVisibility() == View.VISIBLE) {
                    iv_msg.setVisibility(View.GONE);
                } else {
                    iv_msg.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.view_share:
                // This path asks the server for a share serial first. The WeChat share itself
                // happens in onSucceed when the share reply arrives, using the scene recorded
                // here.
                popupWindow = new RewritePopwindow(VipCardDetailActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.pengyouquan:
                                shareCard();
                                shareScene = WXSceneTimeline;
                                break;
                            case R.id.weixinghaoyou:
                                shareCard();
                                shareScene = WXSceneSession;
                                break;
                        }
                    }
                });
                popupWindow.showAsDropDown(titleTextTv);
                break;
            case R.id.view_bsh:
                Intent intent = new Intent(this, BshScoreShopActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 提交分享请求
     */
    private void shareCard() {
        try {
            JSONObject jsonObject = NetworkTools.getParams();
            jsonObject.put("cardId", cardId);
            jsonObject.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
            NetworkTools.post("https://app.vipcard.example/api-customer/qmsOse/shareCard", jsonObject, Api.GET_SHARE_NUMMBER_ID, this, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the current popup, then builds and sends the WeChat request on a pool thread.
     * Before storeInfo is loaded, the title is 专属特权 alone.
     */
    private void shareToWeChat(final int scene, final String url) {
        popupWindow.dismiss();
        // 在子线程中组装并发送分享消息
        ThreadManager.getThreadPollProxy().execute(new Runnable() {
            @Override
            public void run() {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = url;
                WXMediaMessage msg = new WXMediaMessage(webpage);

                // Reading storeInfo once into a local keeps the null check and the getter chain on
                // the same object even if the main thread replaces the field in the meantime.
                StoreDeatilInfo info = storeInfo;
                String name = (info != null ? info.getShopUserOseInfo().getItemTitle() : "") + "专属特权";
                msg.title = name;

                // The description is the saved nickName preference, or the fixed slogan when none
                // is stored.
                String desc = PreferenceUtils.getPrefString(VipCardDetailActivity.this, "nickName", "分享美食分享爱！");
                msg.description = desc;
                msg.setThumbImage(logoBitmap);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The transaction id is the prefix plus the current milliseconds, for example
                // webpage123456 at 123456 ms.
                req.transaction = buildTransactionId("webpage");
                req.message = msg;
                // Only the two known scenes are copied; any other value leaves req.scene at its
                // initial value.
                if (scene == WXSceneTimeline) {
                    req.scene = WXSceneTimeline;
                } else if (scene == WXSceneSession) {
                    req.scene = WXSceneSession;
                }
                wxApi.sendReq(req);
            }
        });

    }

    /**
     * A null type yields just the milliseconds, for example 123456; otherwise the type is
     * prefixed, as in webpage123456. Two calls in the same millisecond give the same id.
     */
    private String buildTransactionId(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    public void onSucceed(JSONObject result, int tag, CommonalityModel commonalityModel) {
        // Replies handled in this block count as successful only with status 200, unlike the
        // shop-info reply below, which needs status 1.
        if (result != null && commonalityModel != null && !Utility.isEmpty(commonalityModel.getStatusCode()) && "200".equals(commonalityModel.getStatusCode())) {
            switch (tag) {
                case Api.GET_VIP_ISFOUR_ID:
                    // specialType 0 hides rlFour, the entry that opens ProofActivity. A missing
                    // specialType also reads as 0 through optInt and hides it.
                    if (result.optJSONObject("body").optInt("specialType") == 0) {
                        rlFour.setVisibility(View.GONE);
                    } else {
                        rlFour.setVisibility(View.VISIBLE);
                    }
                    break;
                case Api.GET_SHARE_NUMMBER_ID:
                    // The serial is read from the top-level result field. An empty value or the
                    // literal text null is treated as failure: the error description is shown and
                    // nothing is shared.
                    String seriNumber = result.optString("result");
                    if (TextUtils.isEmpty(seriNumber) || "null".equals(seriNumber)) {
                        Toast.makeText(VipCardDetailActivity.this, commonalityModel.getErrorDesc(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // 重新计算剩余份数
                    if (surplusQuantity != null && !TextUtils.isEmpty(surplusQuantity)) {
                        // Example: surplusQuantity "3" redraws two stars and shows 2份, while "0"
                        // stays 0 because the decrement only happens above zero.
                        int num = Integer.valueOf(surplusQuantity);
                        if (num > 0) {
                            num--;
                        }
                        // The old stars are removed first because showStars only appends.
                        llStart.removeAllViews();
                        showStars(String.valueOf(num));
                    }

                    // The success page URL carries the item title, the returned serial and the
                    // sharer's nickname as query values.
                    String url = "https://app.vipcard.example//wechat/?from=wechat#/shareInfortextsuccess?" +
                            "dishesOse=" + itemTitle +
                            "&seriNumber=" + seriNumber +
                            "&syName=" + PreferenceUtils.getPrefString(VipCardDetailActivity.this, "nickName", "");

                    // Uses the scene stored when the user picked a target in the card-share popup;
                    // any other value shares nothing.
                    switch (shareScene) {
                        case WXSceneTimeline:
                            shareToWeChat(WXSceneTimeline, url);
                            break;
                        case WXSceneSession:
                            shareToWeChat(WXSceneSession, url);
                            break;
                    }
                    break;
            }

        }
        // This switch runs for every reply, independent of the status-200 check above, because
        // shop info uses its own success code.
        switch (tag) {
            case Api.STOREINFOId:
                if (result != null && commonalityModel != null && !Utility.isEmpty(commonalityModel.getStatusCode()) && "1".equals(commonalityModel.getStatusCode())) {
                    // The order matters: cardId must be set before loadCardRights, which sends it.
                    storeInfo = JsonParse.getStoreInfoVo(result);
                    cardId = storeInfo.getShopUserOseInfo().getCardId();
                    price = storeInfo.getShopUserOseInfo().getPrice();
                    itemTitle = storeInfo.getShopUserOseInfo().getItemTitle();
                    surplusQuantity = storeInfo.getShopUserOseInfo().getSurplusQuantity();
                    showStars(storeInfo.getShopUserOseInfo().getSurplusQuantity());

                    loadCardRights();
                }
                break;
        }
    }
}
