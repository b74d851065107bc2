/*
 * Displays a shareable card screen with the shop name, a QR code image loaded from an intent URL,
 * the stored account string and a circular avatar. The right title button snapshots the root
 * layout into a bitmap and opens a popup with two WeChat targets. Picking one shares that snapshot
 * as an image message from a pool thread. The snapshot is kept in shareBitmap between the click
 * and the share, so the right-button click must come before any share.
 */
package com.lorvabex.vip;

import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorvabex.Views.RewritePopwindow;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.eshop.wxapi.BitmapUtils;
import com.lorvabex.eshop.wxapi.WxConfig;
import com.lorvabex.util.GlideCircleTransformWithBorder;
import com.lorvabex.util.ImageUtils;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ThreadManager;
import com.lorvabex.util.Utility;

public class VipRechargeCardInfoActivity extends BaseActivity {

    @BindView(R.id.title_text_tv)
    TextView titleTextTv;

    @BindView(R.id.iv_avator)
    ImageView ivAvator;

    @BindView(R.id.tv_phone)
    TextView tvPhone;

    @BindView(R.id.iv_code)
    ImageView ivCode;

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.cl_root)
    ConstraintLayout clRoot;

    /**
     * Created and registered with WxConfig.appId in initData, then used from the pool thread to
     * send the request.
     */
    private IWXAPI wxApi;
    private String qrCodePicUrl;
    private String cardName;
    private String shopName;
    private RewritePopwindow popWindow;
    /**
     * Copy of the root view's drawing cache taken on the latest right-button click; it is recycled
     * once the share request is built.
     */
    private Bitmap shareBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_info_recharge_card);
        ButterKnife.bind(this);
        // Runs after ButterKnife.bind because initData writes to the bound views.
        initData();
    }

    private void initData() {
        // The app is registered here, before any sendReq call can happen.
        wxApi = WXAPIFactory.createWXAPI(this, WxConfig.appId, false);
        wxApi.registerApp(WxConfig.appId);
        qrCodePicUrl = getIntent().getStringExtra("qrCodePicUrl");
        cardName = getIntent().getStringExtra("cardName");
        shopName = getIntent().getStringExtra("shopName");
        titleTextTv.setText("消费卡");
        // A null shopName shows only the fixed suffix; an empty one gives the same text through
        // concatenation.
        if (shopName != null) {
            tvName.setText(shopName + "消费卡");
        } else {
            tvName.setText("消费卡");
        }

        ImageUtils.setImageUrl(qrCodePicUrl, ivCode);
        String accout = PreferenceUtils.getPrefString(this, "accout", "");
        // The account preference defaults to "", so a missing value leaves the phone field blank.
        tvPhone.setText(TextUtils.isEmpty(accout) ? "" : accout);

        String picUrl = PreferenceUtils.getPrefString(this, "picUrl", "");
        String wechatPic = PreferenceUtils.getPrefString(this, "wechatPic", "");
        // The picUrl preference wins; wechatPic is used only when picUrl is empty, even if
        // wechatPic is empty too.
        if (!Utility.isEmpty(picUrl)) {
            loadAvatar(picUrl);
        } else {
            loadAvatar(wechatPic);
        }
    }

    private void loadAvatar(String avatar) {

        // Caches the transformed result on disk, center-crops, then applies
        // GlideCircleTransformWithBorder with width 1 and the parsed border color; the default
        // avatar shows while loading and on error.
        Glide.with(this)
                .load(avatar)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .centerCrop()
                .transform(new GlideCircleTransformWithBorder(this, 1, Color.parseColor("#FFE0C2")))
                .placeholder(R.mipmap.icon_avator_default)
                .error(R.mipmap.icon_avator_default)
                .into(ivAvator);
    }

    /**
     * Both title buttons share this handler and are told apart by view id.
     */
    @OnClick({
            R.id.title_left_btn,
            R.id.title_right_tv
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.title_right_tv:
                // The drawing cache belongs to the view and can be rebuilt, so an immutable copy
                // is kept; a null snapshot leaves shareBitmap null.
                Bitmap snapshot = getViewBitmap(clRoot);
                shareBitmap = snapshot == null ? null : snapshot.copy(snapshot.getConfig(), false);
                // A new popup is created on each click; pengyouquan maps to target 1 and
                // weixinghaoyou to target 0.
                popWindow = new RewritePopwindow(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.pengyouquan:
                                shareToWeChat(1);
                                break;
                            case R.id.weixinghaoyou:
                                shareToWeChat(0);
                                break;
                        }
                    }
                });
                popWindow.showAsDropDown(titleTextTv);
                break;
        }
    }

    /**
     * Target 0 sends to a chat session and 1 to the timeline; any other value leaves the request's
     * scene unset.
     */
    private void shareToWeChat(final int i) {

        // The popup is closed before the background work starts, so it never stays open while the
        // share runs.
        popWindow.dismiss();
        ThreadManager.getThreadPollProxy().execute(new Runnable() {
            @Override
            public void run() {
                WXImageObject imageObject = new WXImageObject(shareBitmap);
                WXMediaMessage msg = new WXMediaMessage();

                msg.mediaObject = imageObject;
                // The image object and the 130x200 filtered thumbnail are both built before the
                // next line recycles shareBitmap; using it after recycle would throw.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(shareBitmap, 130, 200, true);
                shareBitmap.recycle();
                msg.thumbData = BitmapUtils.toPngBytes(thumbBmp, true);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // Tags the request, for example "imgshareappdata" followed by the current
                // millisecond count.
                req.transaction = createTradeId("imgshareappdata");
                req.message = msg;
                if (i == 0) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                } else if (i == 1) {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }
                wxApi.sendReq(req);
            }
        });

    }

    /**
     * Null or empty type gives just the millisecond digits; type "a" at 1234 ms gives "a1234".
     */
    private String createTradeId(String type) {
        String TradeId = "";
        if (null == type || "".equals(type)) {
            TradeId += System.currentTimeMillis();
        } else {
            TradeId = type + System.currentTimeMillis();
        }
        return TradeId;
    }

    /**
     * Returns the view's own drawing cache bitmap after enabling and building it, or null for a
     * null view.
     */
    public static Bitmap getViewBitmap(View view) {
        if (view == null) {
            return null;
        }
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();

        return view.getDrawingCache();
    }

}
