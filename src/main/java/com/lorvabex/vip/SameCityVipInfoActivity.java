/*
 * Shows the member card screen: the saved account number, a QR image whose URL comes from the
 * intent, a card label for some card types, and a round avatar. The title bar's right-hand text
 * captures the content frame as a bitmap and opens a share popup. Choosing chat or moments sends
 * that image through the WeChat SDK on a background thread, along with a small thumbnail.
 */
package com.lorvabex.vip;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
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

/**
 * @描述: 同城卡会员信息(二维码+手机号)
 */
public class SameCityVipInfoActivity extends BaseActivity {


    @BindView(R.id.iv_home_searchIcon)
    ImageView ivHomeSearchIcon;
    @BindView(R.id.v_search_bg)
    RelativeLayout vSearchBg;
    @BindView(R.id.title_left_btn)
    TextView titleLeftBtn;
    @BindView(R.id.title_right_btn)
    TextView titleRightBtn;
    @BindView(R.id.title_text_tv)
    TextView titleTextTv;
    /**
     * Created and registered in initViews; shareToWeChat sends through it.
     */
    private IWXAPI wxApi;
    /**
     * Copy of the last capture of fl_context; the share task reads it and then recycles it.
     */
    private Bitmap screenshot;
    private RewritePopwindow sharePopup;
    @BindView(R.id.iv_show)
    TextView ivShow;
    @BindView(R.id.iv_scan)
    ImageView ivScan;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    private String qrCodePicUrl;
    @BindView(R.id.title_right_tv)
    TextView titleRightTv;
    @BindView(R.id.fl_context)
    FrameLayout fl_context;
    @BindView(R.id.civ_head)
    ImageView civHead;//个人头像

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_info_same_city);
        ButterKnife.bind(this);
        initViews();
    }

    private String cardType;
    private String cardName;

    private void initViews() {
        // The app is registered with the SDK once, while the screen is built, so that later
        // sendReq calls can use it.
        wxApi = WXAPIFactory.createWXAPI(this, WxConfig.appId, false);
        wxApi.registerApp(WxConfig.appId);
        titleTextTv.setText("188同城卡");
        // "accout" is the preference key as stored; an empty value leaves the phone text blank.
        String accout = PreferenceUtils.getPrefString(this, "accout", "");
        if (TextUtils.isEmpty(accout)) {
            tvPhone.setText("");
        } else {
            tvPhone.setText(accout);
        }
        qrCodePicUrl = getIntent().getStringExtra("qrCodePicUrl");
        cardType = getIntent().getStringExtra("cardType");
        cardName = getIntent().getStringExtra("cardName");
        // Only card types "7" and "6" show the label, built as cardName plus a fixed suffix. Other
        // types hide it with INVISIBLE, so the layout keeps its space.
        if ("7".equals(cardType) || "6".equals(cardType)) {
            ivShow.setText(cardName + "美食同城卡");
            ivShow.setVisibility(View.VISIBLE);
        } else {
            ivShow.setVisibility(View.INVISIBLE);
        }
        ImageUtils.setImageUrl(qrCodePicUrl, ivScan);
        String portrait = PreferenceUtils.getPrefString(this, "picUrl", "");
        String defportrait = PreferenceUtils.getPrefString(this, "wechatPic", "");
        // The "picUrl" avatar takes priority, with "wechatPic" as the fallback.
        if (!Utility.isEmpty(portrait)) {
            loadAvatar(portrait);
        } else {
            loadAvatar(defportrait);
        }
    }

    private void loadAvatar(String defportrait) {
        // Center-crops, then applies a circular transform with a light-orange border, caching the
        // transformed result on disk. The default avatar is used both as placeholder and as error
        // image.
        Glide.with(this).load(defportrait).diskCacheStrategy(DiskCacheStrategy.RESULT).centerCrop()
                .transform(new BitmapTransformation[]{new GlideCircleTransformWithBorder(this, 1, Color.parseColor("#FFE0C2"))})
                .placeholder(R.mipmap.icon_avator_default)
                .error(R.mipmap.icon_avator_default)
                .into(civHead);
    }


    @OnClick({R.id.title_left_btn, R.id.title_right_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.title_right_tv: //增加分享
                // The drawing-cache bitmap belongs to the view and can be reused or rebuilt, so an
                // immutable copy is kept for sharing; a null capture leaves screenshot null.
                Bitmap snapshot = captureView(fl_context);
                screenshot = snapshot == null ? null : snapshot.copy(snapshot.getConfig(), false);
                // A new popup is created on every tap, and its listener maps the two share buttons
                // to flags 0 and 1.
                sharePopup = new RewritePopwindow(SameCityVipInfoActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.weixinghaoyou:
                                shareToWeChat(0);
                                break;
                            case R.id.pengyouquan:
                                shareToWeChat(1);
                                break;
                            default:
                                break;
                        }
                    }
                });
                sharePopup.showAsDropDown(titleTextTv);
                break;
        }
    }

    private void shareToWeChat(final int flag) {
        // The popup closes first, and the scaling and encoding run on the thread pool rather than
        // the UI thread.
        sharePopup.dismiss();
        ThreadManager.getThreadPollProxy().execute(new Runnable() {
            @Override
            public void run() {
                WXImageObject imageObject = new WXImageObject(screenshot);
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imageObject;
                // The thumbnail is always 130 by 200 pixels, scaled with filtering, whatever the
                // size of the screenshot.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(screenshot, 130, 200, true);
                // recycle runs only after both the image object and the thumbnail have been made
                // from the screenshot.
                screenshot.recycle();
                msg.thumbData = BitmapUtils.toPngBytes(thumbBmp, true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("imgshareappdata");
                req.message = msg;
                // Flag 0 targets a chat and flag 1 the timeline; any other value leaves scene at
                // its default.
                if (flag == 0) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                } else if (flag == 1) {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }
                wxApi.sendReq(req);
            }
        });
    }

    private String buildTransaction(final String type) {
        // Appends the current time in milliseconds, for example "imgshareappdata" followed by the
        // millis, so that each request gets its own transaction string.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * @return Bitmap 返回类型
     */
    public static Bitmap captureView(View view) {
        if (view == null) {
            return null;
        }
        // Enables and builds the cache, then returns it; caching stays enabled on the view
        // afterwards.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        return view.getDrawingCache();
    }


}
