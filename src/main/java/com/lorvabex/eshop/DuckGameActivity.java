/*
 * Hosts a web game in a WebView and connects it to the WeChat SDK for sharing and payment. During
 * creation it reads the user's id, nickname and avatar from preferences, and each time a page on
 * the game host finishes loading it passes them, with phone and session, to the page's pickUpInfo
 * function. The page calls back through the "android" JavaScript interface to share, pay or exit;
 * each call hops to the UI thread and, for share and pay, does nothing unless the current URL is
 * an https page on the game host. Payment and share results arrive as app broadcasts, which three
 * receivers registered in onCreate relay back to the page as JavaScript calls until onDestroy
 * unregisters them.
 */
package com.lorvabex.eshop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorvabex.Views.UserHelper;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.base.BaseApplication;
import com.lorvabex.eshop.wxapi.BitmapUtils;
import com.lorvabex.eshop.wxapi.ByteEncoder;
import com.lorvabex.eshop.wxapi.WxConfig;
import com.lorvabex.util.LogUtils;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ReceiverUtils;
import com.lorvabex.util.StringUtils;
import com.lorvabex.util.ToastUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class DuckGameActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Registered with the configured app id and used for sharing; the payment path creates its own
     * instance.
     */
    private IWXAPI wxApi;
    Handler handler;
    /**
     * These three fields are set only when the stored preference is non-empty, so otherwise they
     * stay null; org.json drops a key whose put value is null, so the page then gets no uid, names
     * or picUrl.
     */
    private String userId;
    private String nickName;
    private String picUrl;
    private PayMentPaySuccess paySuccessReceiver;
    private PayMentPayFail payFailReceiver;
    private WXShareSuccess wxShareReceiver;
    private WebView webView;
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duck_game);
        initViews();
        // Receivers are registered during creation so that a payment or share result broadcast can
        // reach the page.
        registerPaySuccessReceiver();
        registerPayFailReceiver();
        registerWxShareReceiver();
    }

    private void initViews() {
        wxApi = WXAPIFactory.createWXAPI(this, WxConfig.appId, false);
        wxApi.registerApp(WxConfig.appId);

        code = getIntent().getStringExtra("code");

        String userId = PreferenceUtils.getPrefString(DuckGameActivity.this, "id", "");

        String nickName = PreferenceUtils.getPrefString(DuckGameActivity.this, "nickName", "");
        String picUrl = PreferenceUtils.getPrefString(DuckGameActivity.this, "picUrl", "");
        PreferenceUtils.setPrefString(DuckGameActivity.this, "three", "2");

        // The locals shadow the fields, and only non-empty values are copied across.
        if (!TextUtils.isEmpty(userId)){
            this.userId = userId;
        }
        if (!TextUtils.isEmpty(nickName)){
            this.nickName = nickName;
        }
        if (!TextUtils.isEmpty(picUrl)){
            this.picUrl = picUrl;
        }

        // Built once here and captured by the page-finished callback, so preference changes made
        // later are not seen by the page.
        final JSONObject params = new JSONObject();
        try {
            params.put("phone", PreferenceUtils.getPrefString(DuckGameActivity.this, "accout", ""));
            params.put("uid", this.userId);
            params.put("session", PreferenceUtils.getPrefString(BaseApplication.getAppContext(), "session", ""));
            params.put("names", this.nickName);
            params.put("picUrl", this.picUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        webView = (WebView) findViewById(R.id.web_duck);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.loadUrl("https://app.shop.example/duckgame/index.html");
        // Exposes the @JavascriptInterface methods of this activity to page scripts as the global
        // object "android".
        webView.addJavascriptInterface(this, "android");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded inside this same WebView, and returning true tells
                // the WebView the host has handled it, so links never open an external browser.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // User data is pushed only to pages that pass the https plus game-host check, e.g.
                // the call becomes pickUpInfo('{"phone":"…","uid":"42","session":"…",…}').
                if (isGamePage(url)) {
                    webView.loadUrl("javascript:pickUpInfo('" + params.toString() + "')");
                }
            }
        });

        //支持js 对话框
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, message, result);
            }
        });
    }

    /**
     * No view registers this listener, so the body is empty.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * Bridge methods are invoked on a WebView background thread, which is why the work is posted
     * to the UI thread, where webView.getUrl must be read.
     */
    @JavascriptInterface
    public void call_Share(final String json) {    //微信分享
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty payload or an off-host page is ignored silently, with no feedback to
                // the page.
                if (TextUtils.isEmpty(json)) return;
                if (!isGamePage(webView.getUrl())) return;

                try {
                    // optString yields an empty string for any missing key, so only malformed JSON
                    // throws; missing fields reach shareToWeChat as empty strings.
                    JSONObject shareObj = new JSONObject(json);
                    String title = shareObj.optString("title");
                    String link = shareObj.optString("link");
                    String imgUrl = shareObj.optString("imgUrl");
                    String desc = shareObj.optString("desc");
                    shareToWeChat(title, link, imgUrl, desc);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Expects the keys prepay_id, time, appid, nonce_str and mch_id; mch_id is handed on as the
     * merchant partner id.
     */
    @JavascriptInterface
    public void call_Pay(final String json) {    //微信支付
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(json)) return;
                if (!isGamePage(webView.getUrl())) return;
                LogUtils.e("商城日志信息", json.toString());
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String prepayId = jsonObject.optString("prepay_id");
                    String time = jsonObject.optString("time");
                    String appId = jsonObject.optString("appid");
                    String nonceStr = jsonObject.optString("nonce_str");
                    String mchId = jsonObject.optString("mch_id");
                    wechatPay(appId, mchId, prepayId, nonceStr, time);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Unlike share and pay, exit has no host check, so any page loaded in the WebView can close
     * the activity.
     */
    @JavascriptInterface
    public void call_exit() {   //退出
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.destroy();
                finish();
            }
        });
    }

    /**
     * Builds a signed PayReq and hands it to the WeChat app, so the outcome comes back only
     * through the payment broadcasts. Any exception while building or sending is swallowed,
     * leaving the page without a reply.
     */
    private void wechatPay(String appId, String partnerId, String prepayId, String nonceStr, String time) {
        // Without WeChat installed the user gets a toast and no request is sent.
        if (!StringUtils.isWeixinAvilible(DuckGameActivity.this)) {
            ToastUtils.showToast(DuckGameActivity.this, "您未安装微信，请安装后再试");
            return;
        }
        IWXAPI msgApi = WXAPIFactory.createWXAPI(DuckGameActivity.this, null);
        msgApi.registerApp(WxConfig.appId);

        try {
            PayReq req = new PayReq();
            req.appId = WxConfig.appId;
            req.partnerId = partnerId;
            req.prepayId = prepayId;
            // A fixed package value that the WeChat app payment request carries.
            req.packageValue = "Sign=WXPay";
            req.nonceStr = createNonceStr();
            req.timeStamp = String.valueOf(getTimeStamp());
            // Pairs are added in ascending key order because createSign joins them exactly in list
            // order without sorting, so the order must be kept if a field is added.
            List<NameValuePair> signParams = new LinkedList<>();
            signParams.add(new BasicNameValuePair("appid", req.appId));
            signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
            signParams.add(new BasicNameValuePair("package", req.packageValue));
            signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
            signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
            signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

            req.sign = createSign(signParams);

            msgApi.sendReq(req);
        } catch (Exception e) {

        }
    }

    /**
     * A random integer from 0 to 9999 as a decimal string, e.g. "4821", passed through ByteEncoder
     * to form the nonce.
     */
    private String createNonceStr() {
        Random random = new Random();
        return ByteEncoder.encode(String.valueOf(random.nextInt(10000)).getBytes());
    }

    private long getTimeStamp() {
        // Whole seconds since the epoch, truncated; e.g. 12345678 ms gives 12345.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * True only when the scheme is https and the host matches the game host exactly, ignoring
     * case; http, subdomains and null or empty URLs all give false.
     */
    private boolean isGamePage(String url) {
        if (TextUtils.isEmpty(url)) return false;
        Uri uri = Uri.parse(url);
        return "https".equalsIgnoreCase(uri.getScheme())
                && "app.shop.example".equalsIgnoreCase(uri.getHost());
    }

    //支付成功注册
    public void registerPaySuccessReceiver() {
        // The null check means repeated calls register at most one receiver.
        if (null == paySuccessReceiver) {
            paySuccessReceiver = new PayMentPaySuccess();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.meia.eshop.payment");
            ReceiverUtils.registerAppReceiver(this, paySuccessReceiver, filter);
        }
    }

    //支付失败注册
    public void registerPayFailReceiver() {
        if (null == payFailReceiver) {
            payFailReceiver = new PayMentPayFail();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.meia.eshop.payment.fail");
            ReceiverUtils.registerAppReceiver(this, payFailReceiver, filter);
        }
    }

    //微信分享注册
    public void registerWxShareReceiver() {
        if (null == wxShareReceiver) {
            // Clears the "three" preference, but only the first time the share receiver is
            // created.
            PreferenceUtils.setPrefString(DuckGameActivity.this, "three", "");
            wxShareReceiver = new WXShareSuccess();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.wx.code.result");
            ReceiverUtils.registerAppReceiver(this, wxShareReceiver, filter);
        }
    }

    /**
     * Clears the "three" preference and unregisters each receiver that was created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        PreferenceUtils.setPrefString(DuckGameActivity.this, "three", "");
        if (null != paySuccessReceiver) {
            unregisterReceiver(paySuccessReceiver);
        }
        if (null != payFailReceiver) {
            unregisterReceiver(payFailReceiver);
        }

        if (null != wxShareReceiver) {
            unregisterReceiver(wxShareReceiver);
        }
    }

    /**
     * 微信分享成功回调
     */
    public class WXShareSuccess extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Relays a share result to the page's successCallback function.
            if ("com.wx.code.result".equals(intent.getAction())) {
                webView.loadUrl("javascript:successCallback()");
            }
        }
    }

    /**
     * 微信支付成功回调
     */
    public class PayMentPaySuccess extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.meia.eshop.payment".equals(intent.getAction())) {
                // Tells the page that payment succeeded by calling its paySuccess function.
                webView.loadUrl("javascript:paySuccess()");
            }
        }
    }

    /**
     * 微信支付失败回调
     */
    public class PayMentPayFail extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.meia.eshop.payment.fail".equals(intent.getAction())) {
                // Tells the page that payment failed by calling its payFaild function.
                webView.loadUrl("javascript:payFaild()");
            }
        }
    }

    @Override
    public void onBackPressed() {
        exitApp();
    }

    /**
     * Exit needs two presses. The first sets the shared UserHelper flag, shows a toast and clears
     * the flag again after 2000 ms. A second press inside that window destroys the WebView and
     * finishes the activity.
     */
    public void exitApp() {
        handler = new Handler();
        if (!UserHelper.getIsExit()) {
            UserHelper.setIsExit(true);
            ToastUtils.showToast(DuckGameActivity.this, "再按一次推出游戏");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    UserHelper.setIsExit(false);
                }
            }, 2000);

        } else {
            UserHelper.setIsExit(false);
            webView.destroy();
            finish();
        }
    }

    /**
     * 分享给微信好友
     *
     * @param title 标题
     * @param url   链接
     * @param desc  描述
     */
    private void shareToWeChat(final String title, final String url, final String iconUrl, final String desc) {
        // Runs on a new thread so the bitmap decoding and encoding happen off the UI thread;
        // failures are only logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    WXWebpageObject localWXWebpageObject = new WXWebpageObject();
                    localWXWebpageObject.webpageUrl = url;

                    WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXWebpageObject);
                    localWXMediaMessage.title = title;
                    localWXMediaMessage.description = desc;

                    // The thumbnail comes from a bundled image resource.
                    Bitmap localBitmap = BitmapFactory.decodeResource(DuckGameActivity.this.getResources(), R.mipmap.wxshare, null);

                    localWXMediaMessage.thumbData = BitmapUtils.toPngBytes(localBitmap, true);
                    SendMessageToWX.Req localReq = new SendMessageToWX.Req();
                    localReq.transaction = buildTransactionId("webpage");
                    localReq.message = localWXMediaMessage;
                    // Scene 0 is the WeChat chat-session scene, which sends to a single friend.
                    localReq.scene = 0;
                    wxApi.sendReq(localReq);
                } catch (Exception e) {
                    LogUtils.e("商城日志信息", "ExceptionExceptionExceptionException==" + e.toString());
                }
            }
        }).start();
    }

    /**
     * Because the ternary binds before +, "webpage" at 1234 ms gives "webpage1234", and a null
     * type gives just "1234".
     */
    private String buildTransactionId(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

    /**
     * Joins the pairs as "appid=…&noncestr=…&…&timestamp=…&", appends "key=" and the API key,
     * encodes the bytes and upper-cases the result.
     */
    private String createSign(List<NameValuePair> signParams) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < signParams.size(); i++) {
            sb.append(signParams.get(i).getName());
            sb.append('=');
            sb.append(signParams.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append("YOUR_WXPAY_API_KEY");
        return ByteEncoder.encode(sb.toString().getBytes()).toUpperCase();
    }

}
