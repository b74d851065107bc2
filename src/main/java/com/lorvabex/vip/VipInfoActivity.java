/*
 * Shows a membership card screen with the card's QR code, a label built from intent extras and the
 * user's avatar, and lets the user share a snapshot of the card area to WeChat. onCreate binds the
 * views, creates and registers the WeChat API handle, then fills the screen in initData. Tapping
 * the right title text copies a snapshot of fl_context into shareBitmap and opens a popup; its two
 * buttons call shareImage, which builds the image message on a pool thread and sends it through
 * wxApi. shareBitmap is the state handed from the click handler to that background task.
 */
package com.lorvabex.vip;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.lorvabex.util.ImageUtils;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ThreadManager;
import com.lorvabex.util.Utility;

public class VipInfoActivity extends BaseActivity {


    @BindView(R.id.iv_home_searchIcon)
    ImageView ivHomeSearchIcon;
    @BindView(R.id.v_search_bg)
    RelativeLayout vSearchBg;
    @BindView(R.id.title_text_tv)
    TextView titleTextTv;
    @BindView(R.id.title_left_btn)
    TextView titleLeftBtn;
    @BindView(R.id.title_right_btn)
    TextView titleRightBtn;
    @BindView(R.id.civ_head)
    ImageView civHead;  //用户头像
    @BindView(R.id.iv_scan)
    ImageView ivScan;      //二维码
    @BindView(R.id.iv_show)
    TextView ivShow;
    @BindView(R.id.title_right_tv)
    TextView titleRightTv;
    @BindView(R.id.fl_context)
    FrameLayout fl_context;

    /**
     * Card details read from intent extras in initData; cardType is compared as a string, so a
     * missing extra is null and falls into the hidden-label branch.
     */
    private String qrCodePicUrl;
    private String cardType;
    private String cardName;

    //分享弹出框
    private RewritePopwindow popupWindow;

    /**
     * Created and registered in onCreate, before any view can be clicked, so shareImage can rely
     * on it being set.
     */
    private IWXAPI wxApi;

    /**
     * Immutable copy of the fl_context snapshot, replaced on each share click and recycled by the
     * background task in shareImage.
     */
    private Bitmap shareBitmap;

    private String shopName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_info);
        ButterKnife.bind(this);
        // The handle is registered with the same appId it was created with before initData runs.
        wxApi = WXAPIFactory.createWXAPI(this, WxConfig.appId, false);
        wxApi.registerApp(WxConfig.appId);
        initData();
    }


    /**
     * 读取传入的卡片信息并显示
     */
    private void initData() {
        titleTextTv.setText("188专区");
        qrCodePicUrl = getIntent().getStringExtra("qrCodePicUrl");
        cardType = getIntent().getStringExtra("cardType");
        cardName = getIntent().getStringExtra("cardName");
        shopName = getIntent().getStringExtra("shopName");
        // Label rule: codes "7" and "6" append a fixed suffix to cardName, "5" and "4" show
        // cardName alone, and "8" puts shopName before it, e.g. shopName "A" and cardName "B" show
        // "AB".
        if ("7".equals(cardType) || "6".equals(cardType)) {
            ivShow.setText(cardName + "美食同城卡");
            ivShow.setVisibility(View.VISIBLE);
        } else if ("5".equals(cardType) || "4".equals(cardType)) {
            ivShow.setText(cardName);
            ivShow.setVisibility(View.VISIBLE);
        } else if ("8".equals(cardType)) {
            ivShow.setText(shopName + cardName);
            ivShow.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the label keeps its space in the layout for any other
            // code, including null.
            ivShow.setVisibility(View.INVISIBLE);
        }
        ImageUtils.setImageUrl(qrCodePicUrl, ivScan);
        // Avatar source priority: the stored picUrl first, then the stored wechatPic, then the
        // bundled placeholder image.
        String picUrl = PreferenceUtils.getPrefString(this, "picUrl", "");
        String wechatPic = PreferenceUtils.getPrefString(this, "wechatPic", "");
        if (!Utility.isEmpty(picUrl)) {
            ImageUtils.CreateImageCircle(picUrl, civHead);
        } else if (!Utility.isEmpty(wechatPic)) {
            ImageUtils.CreateImageCircle(wechatPic, civHead);
        } else {
            civHead.setImageResource(R.mipmap.img_pic);
        }
    }

    @OnClick({R.id.title_left_btn, R.id.title_right_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.title_right_tv:
                // The drawing cache bitmap stays owned by the view, so a separate copy is kept for
                // sharing; a null snapshot leaves shareBitmap null.
                Bitmap snapshot = getViewBitmap(fl_context);
                shareBitmap = snapshot == null ? null : snapshot.copy(snapshot.getConfig(), false);

                // A new popup is built on every click; the pengyouquan button shares with type 1
                // and the weixinghaoyou button with type 0, and other ids are ignored.
                popupWindow = new RewritePopwindow(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.pengyouquan:
                                shareImage(1);
                                break;
                            case R.id.weixinghaoyou:
                                shareImage(0);
                                break;
                        }
                    }
                });
                popupWindow.showAsDropDown(titleTextTv);

                break;
        }

    }

    /**
     * The popup is dismissed on the calling thread; the bitmap scaling, PNG encoding and sendReq
     * then run on a pool thread so the UI thread is not blocked.
     */
    private void shareImage(final int type) {
        popupWindow.dismiss();
        ThreadManager.getThreadPollProxy().execute(new Runnable() {
            @Override
            public void run() {
                //初始化WXImageObject和WXMediaMessage对象
                WXImageObject imgObj = new WXImageObject(shareBitmap);
                final WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imgObj;

                //设置缩略图，imgObj和msg已经围绕着bitmap完成了初始化
                Bitmap thumbBmp = Bitmap.createScaledBitmap(shareBitmap, 130, 200, true);
                // After this, shareBitmap cannot be drawn again; the next share click makes a
                // fresh copy.
                shareBitmap.recycle();
                msg.thumbData = BitmapUtils.toPngBytes(thumbBmp, true);

                //构造一个Req
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The transaction is the prefix followed by the current millisecond time, so two
                // shares in different milliseconds get different ids.
                req.transaction = buildTransaction("imgshareappdata");  //transaction字段用于唯一标识一个请求
                req.message = msg;

                //设置分享场景，0：发送给微信好友；1：发送到朋友圈
                if (type == 0) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                } else if (type == 1) {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }
                //调用api接口，发送数据到微信
                wxApi.sendReq(req);
            }
        });

    }


    /**
     * Returns just the millisecond timestamp when type is null; otherwise type with the timestamp
     * appended.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * Turns on the view's drawing cache, builds it and returns that cached bitmap, or null for a
     * null view. The cache stays enabled after the call, and the bitmap belongs to the view, so
     * callers copy it.
     */
    public static Bitmap getViewBitmap(View view) {
        if (view == null) {
            return null;
        }

        //开启缓存并截取View快照
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        return view.getDrawingCache();
    }
}
