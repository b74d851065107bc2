/*
 * Share sheet shown over the calling screen. It reads the shop title, text, image path and link
 * from the intent, animates the share icons into place, and sends the link to WeChat chat or
 * timeline, or opens the SMS composer when a short message was supplied. The WeChat path runs on a
 * worker thread because it may download the thumbnail. downloadBitmap fetches the image and
 * compressBitmap shrinks it until its PNG is at most 40 KB; shareToWeChat then scales it to 40 by
 * 40 pixels before encoding it into the request. Tapping the dimmed background closes the sheet
 * with a fade.
 */
package com.lorvabex.eshop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.eshop.wxapi.BitmapUtils;
import com.lorvabex.eshop.wxapi.WxConfig;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.LogUtils;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.TranslucentStatusBar;
import com.lorvabex.util.Utility;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class ShareActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created and registered with WxConfig.appId in initView, and used from the worker thread in
     * shareToWeChat.
     */
    private IWXAPI api;
    private ImageView iv_wechatPerson;
    private ImageView iv_wechatCircle;
    private ImageView iv_shortMessage;
    private View v_share;
    private String shopName;
    private String shopContent;
    private String sharedImgPath;
    private String shareUrl;
    /**
     * Set only when neither sharedUrl nor url was passed; shareUrl then holds the same value.
     */
    private String fallbackUrl;


    /**
     * 分享页面打开显示动画，点击取消分享关闭页面显示动画
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 去除标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must come before setContentView, which adds the window content.
        // initView then needs the inflated layout for findViewById.
        setContentView(R.layout.activity_share);
        super.onCreate(savedInstanceState);
        initView();

        getIntentData();

        // Each icon slides down by its own offset (70, 210 and 350 pixels), so the icons end
        // stacked in that order. fillAfter holds the end frame until the listener takes over.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, 70);
        translateAnimation.setDuration(400);
        translateAnimation.setFillAfter(true);
        iv_wechatPerson.startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                iv_wechatPerson.clearAnimation();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_wechatPerson.getLayoutParams();
                // clearAnimation returns the view to its layout position, so the same 70 is added
                // to topMargin to keep the icon where the slide ended before the shake starts. The
                // cast requires the icon's parent to be a RelativeLayout.
                layoutParams.topMargin += 70;
                iv_wechatPerson.setLayoutParams(layoutParams);
                Animation shake = AnimationUtils.loadAnimation(ShareActivity.this, R.anim.shake);
                iv_wechatPerson.startAnimation(shake);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        TranslateAnimation translateAnimation1 = new TranslateAnimation(0, 0, 0, 210);
        translateAnimation1.setDuration(400);
        translateAnimation1.setFillAfter(true);
        iv_wechatCircle.startAnimation(translateAnimation1);
        translateAnimation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                iv_wechatCircle.clearAnimation();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_wechatCircle.getLayoutParams();
                // Same hand-off as the first icon, with the 210 offset.
                layoutParams.topMargin += 210;
                iv_wechatCircle.setLayoutParams(layoutParams);
                Animation shake = AnimationUtils.loadAnimation(ShareActivity.this, R.anim.shake);
                iv_wechatCircle.startAnimation(shake);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ActivityTaskManager.putActivity("ShareActivity", ShareActivity.this);

        // The SMS icon is made visible and animated only when this extra is non-empty.
        // shareByShortMessage reads the same extra again when tapped.
        String shortMessage = getIntent().getStringExtra("shareShortMessage");
        if (!Utility.isEmpty(shortMessage)) {
            iv_shortMessage.setVisibility(View.VISIBLE);
            TranslateAnimation translateAnimation2 = new TranslateAnimation(0, 0, 0, 350);
            translateAnimation2.setDuration(400);
            translateAnimation2.setFillAfter(true);
            iv_shortMessage.startAnimation(translateAnimation2);
            translateAnimation2.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    iv_shortMessage.clearAnimation();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_shortMessage.getLayoutParams();
                    layoutParams.topMargin += 350;
                    iv_shortMessage.setLayoutParams(layoutParams);
                    Animation shake = AnimationUtils.loadAnimation(ShareActivity.this, R.anim.shake);
                    iv_shortMessage.startAnimation(shake);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        // Translucent black dim behind the icons. The v_share tap handler sets it fully
        // transparent before closing.
        v_share.setBackgroundColor(Color.parseColor("#90000000"));
        TranslucentStatusBar.setImmersiveStatusBar(this,true,R.color.black99);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 接收intent带过来的参数
     */
    private void getIntentData() {
        Intent intent = getIntent();
        shopName = intent.getStringExtra("shopName");
        // Read under the key "shopConTent". It is the description for both scenes and also the
        // title when sharing with flag 1.
        shopContent = intent.getStringExtra("shopConTent");
        sharedImgPath = intent.getStringExtra("sharedImgPath");
        String url = intent.getStringExtra("url");
        String shopId = intent.getStringExtra("shopId");
        shareUrl = intent.getStringExtra("sharedUrl");
        //生成分享的地址：优先用传入的sharedUrl，其次url，都没有则用shopHome地址
        if (!Utility.isEmpty(shareUrl)) {
            this.shareUrl = shareUrl;
        } else {
            if (!Utility.isEmpty(url)) {
                PreferenceUtils.getPrefString(ShareActivity.this, "redId", "");
                this.shareUrl = url;
            } else {
                // With no shopId extra, string concatenation appends the text null. For example,
                // shopId "42" gives ...shopId=42, and a missing one gives ...shopId=null.
                fallbackUrl = "https://api.shop.example/w/shopHome/shopHome.html?shopId=" + shopId;
                this.shareUrl = fallbackUrl;
            }
        }
        LogUtils.e("商城日志信息", shareUrl + "**********");
    }

    /**
     * 初始化view
     */
    private void initView() {
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, WxConfig.appId, false);
        //将应用的appId注册到微信
        api.registerApp(WxConfig.appId);

        iv_wechatPerson = (ImageView) findViewById(R.id.iv_wechatPerson);
        iv_wechatCircle = (ImageView) findViewById(R.id.iv_wechatCircle);
        iv_shortMessage = (ImageView) findViewById(R.id.iv_shortMessage);

        v_share = findViewById(R.id.v_share);
        iv_wechatPerson.setOnClickListener(this);
        iv_wechatCircle.setOnClickListener(this);
        iv_shortMessage.setOnClickListener(this);
        v_share.setOnClickListener(this);
    }

    public void shareByShortMessage() {
        // 调起系统短信界面
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        String shareShortMessage = getIntent().getStringExtra("shareShortMessage");
        // sms_body prefills the text. With the bare smsto: URI no recipient is set, so the user
        // picks one. The sheet finishes right after launching the composer.
        intent.putExtra("sms_body", shareShortMessage);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_wechatPerson:
                LogUtils.e("商城日志信息", "iv_wechatPerson");
                shareToWeChat(0);
                break;
            case R.id.iv_wechatCircle:
                LogUtils.e("商城日志信息", "iv_wechatCircle");
                shareToWeChat(1);
                break;
            case R.id.iv_shortMessage:
                shareByShortMessage();
                break;
            case R.id.v_share://点击空白部分关闭弹出界面
                // Both WeChat icons are hidden before finish. overridePendingTransition has to
                // follow finish to replace its exit animation with fade and hold.
                v_share.setBackgroundColor(Color.parseColor("#00000000"));
                iv_wechatPerson.setVisibility(View.INVISIBLE);
                iv_wechatCircle.setVisibility(View.INVISIBLE);
                finish();
                overridePendingTransition(R.anim.fade, R.anim.hold);
                break;

        }
    }

    /**
     * 微信分享
     *
     * @param flag (0微信好友 1微信朋友圈)
     */
    private void shareToWeChat(final int flag) {
        //发送网页

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread because downloadBitmap opens a network stream, which
                // Android refuses on the main thread.
                try {

                    //WXWebpageObject初始化，设置网页地址
                    WXWebpageObject localWXWebpageObject = new WXWebpageObject();
                    localWXWebpageObject.webpageUrl = shareUrl;


                    //WXMediaMessage初始化，设置网页链接、网页标题、网页描述
                    WXMediaMessage msg = new WXMediaMessage(localWXWebpageObject);
                    // Flag 1 takes shopContent as the title and flag 0 takes shopName; both use
                    // shopContent as the description.
                    if (flag == 1) {
                        msg.title = shopContent;
                    } else {
                        msg.title = shopName;
                    }

                    msg.description = shopContent;
                    //设置网页图片
                    LogUtils.e("商城日志信息", "sharedImgPath===" + sharedImgPath);
                    Bitmap thumbnail;
                    // An empty path falls back to the bundled logo. Otherwise the image is
                    // downloaded, already shrunk by compressBitmap.
                    if (Utility.isEmpty(sharedImgPath)) {
                        thumbnail = BitmapFactory.decodeResource(getResources(), R.mipmap.lorvabex_logo);
                    } else {
                        thumbnail = ShareActivity.downloadBitmap(sharedImgPath);
                    }
                    // Scaled to a 40 by 40 pixel thumbnail whatever the source aspect ratio, and
                    // the source is recycled right after because only the scaled copy is used. If
                    // downloadBitmap returned null, this call throws and the catch below logs it,
                    // so no request is sent.
                    Bitmap result = Bitmap.createScaledBitmap(thumbnail, 40, 40, true);
                    thumbnail.recycle();
                    byte[] thumbData = BitmapUtils.toPngBytes(result, true);
                    msg.thumbData = thumbData;
                    //构造一个Req发送message
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The transaction is "webpage" followed by the current millisecond count,
                    // giving each request its own id.
                    req.transaction = appendTimestamp("webpage");
                    req.message = msg;

                    //判断是发给好友还是朋友圈
                    if (flag == 0) {
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                    } else if (flag == 1) {
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    }

                    //调用api接口发送消息
                    api.sendReq(req);
                    // The sheet closes once the request is handed to the SDK. An exception before
                    // this point skips finish and leaves the sheet open.
                    finish();
                } catch (Exception e) {
                    LogUtils.e("商城日志信息", "ExceptionExceptionExceptionException==" + e.toString());
                }
            }
        }).start();
    }

    /**
     * 构造一个用于请求的唯一标识
     * @param type
     * @return
     */
    private String appendTimestamp(String type) {
        // A null type yields the bare millisecond count.
        if (type == null) {
            return String.valueOf(System.currentTimeMillis());
        }
        return type + System.currentTimeMillis();
    }

    /**
     * 把网络url转化为Bitmap
     *
     * @param url
     * @return bitmap
     */
    public static Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(new URL(url).openStream(), 2048);
            ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            BufferedOutputStream out = new BufferedOutputStream(dataStream, 2048);
            copyStream(in, out);
            // flush pushes the BufferedOutputStream's last partial buffer into dataStream. Without
            // it, toByteArray could miss up to 2048 trailing bytes.
            out.flush();
            byte[] data = dataStream.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            LogUtils.e("bitmap=" + bitmap.getByteCount());
            // The decoded image is shrunk to about 40 KB of PNG before it is returned.
            bitmap = compressBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return bitmap;
    }

    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] b = new byte[1024];
        int read;
        // read returns -1 at end of stream, and only the count actually read is written each time.
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }
    }

    /**
     * @param bitmap
     * 转化bitmap(url转出来的bitmap)
     * @return
     */
    public static Bitmap compressBitmap(Bitmap bitmap) {
        Bitmap result;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the 80 has no effect; the size is reduced only by scaling.
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
        // The first pass guesses a scale from the size ratio, since the pixel count, and roughly
        // the PNG size, shrinks with the square of the side scale. For example, a 160 KB PNG gives
        // 40/160 = 0.25, sqrt 0.5, halving width and height. A PNG already under 40 KB gives a
        // ratio above 1 and is enlarged: 10 KB gives 2x.
        float quality = 40 * 1024f / baos.toByteArray().length;
        quality = (float) Math.sqrt(quality);
        Matrix matrix = new Matrix();
        matrix.setScale(quality, quality);
        result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        baos.reset();
        result.compress(Bitmap.CompressFormat.PNG, 80, baos);

        // If the estimate was not enough, each pass scales the current result by 0.8 per side
        // (0.64 of the pixels) and re-encodes it, until the PNG is at most 40960 bytes.
        while (baos.toByteArray().length > 40 * 1024) {
            System.out.println(baos.toByteArray().length);
            matrix.setScale(0.8f, 0.8f);
            result = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix, true);
            baos.reset();
            result.compress(Bitmap.CompressFormat.PNG, 80, baos);
        }
        LogUtils.e("result=" + result.getByteCount());
        return result;
    }
}
