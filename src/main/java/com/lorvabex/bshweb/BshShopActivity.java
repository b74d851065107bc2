/*
 * Hosts a shop web page whose address arrives in the "url" intent extra, and closes at once unless
 * that address is http or https. The page is hidden behind a progress dialog until its first load
 * finishes. It can call into the app through a JsBridge registered as "jsO": skip closes the
 * screen for some targets, and goShare parses share data, shows a share popup and passes the
 * chosen target to WxShareUtils. Long-pressing an image saves it to the album. Closing through the
 * buttons, the bridge or a final back press wipes WebView cookies.
 */
package com.lorvabex.bshweb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.orhanobut.logger.Logger;
import com.lorvabex.Views.RewritePopwindow;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bsh.bean.ShopShareBean;
import com.lorvabex.eshop.R;
import com.lorvabex.eshop.wxapi.WxConfig;
import com.lorvabex.util.DecodeBitmapUtil;
import com.lorvabex.util.SavePicToAlbumUtil;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.WxShareUtils;

public class BshShopActivity extends BaseActivity {
    @BindView(R.id.wv_content)
    WebView wvContent;
    private boolean firstLoad;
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
    @BindView(R.id.title_right_tv)
    TextView titleRightTv;
    /**
     * Address from the launching intent; it may be null or use any scheme until isWebUrl checks
     * it.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bsh_shop);
        ButterKnife.bind(this);
        url = getIntent().getStringExtra("url");
        Logger.d("BshShopActivity跳转：" + url);
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        firstLoad = true;
        titleTextTv.setText("商城");
        //设置WebView属性，能够执行Javascript脚本
        wvContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvContent.getSettings().setJavaScriptEnabled(true);
        // Registered before loadUrl so the first page already sees the jsO object. Only methods
        // marked @JavascriptInterface are callable from script, and they run on a WebView
        // background thread, not the main thread.
        wvContent.addJavascriptInterface(new JsBridge(this), "jsO");
        //设置可以访问文件
        wvContent.getSettings().setAllowFileAccess(true);
        //是否可以进行缩放
        wvContent.getSettings().setUseWideViewPort(true);
        wvContent.getSettings().setSupportZoom(true);
        //设置默认加载的可视范围是大视野范围
        wvContent.getSettings().setLoadWithOverviewMode(true);
        wvContent.getSettings().setDomStorageEnabled(true);  //这个属性是开启 DOM 形式存储
        // LOAD_NO_CACHE stops this view from reading the cache; unlike the score shop screen, the
        // cache is not cleared first.
        wvContent.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //适应内容大小  （自适应屏幕）
        wvContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wvContent.getSettings().setDomStorageEnabled(true);

        wvContent.getSettings().setBlockNetworkImage(false);
        String ua = wvContent.getSettings().getUserAgentString();
        ua = ua + "app/examplemart/android";
        wvContent.getSettings().setUserAgentString(ua);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wvContent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        //空间支持跳转
        wvContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returns true for the handed-off schemes even when no app accepts them, so the
                // WebView does not try to load them itself.
                if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
                    // 以weixin://或者以alipays://开头的地址新建Intent进行跳转
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Logger.e("BshShopActivity无法打开：" + url);
                    }
                    return true;
                } else if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Logger.e("BshShopActivity无法打开：" + url);
                    }
                    return true;
                }
                //返回 false 由 WebView 自己加载该地址
                return false;
            }

            //首次加载完成后显示页面
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Only the first finished load removes the dialog and reveals the page; later
                // navigations leave both alone.
                if(firstLoad){
                    dismissProgressDialog();
                    wvContent.setVisibility(View.VISIBLE);
                    firstLoad = false;
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling abandons the load whose certificate failed.
                handler.cancel();// 证书有误时不继续加载
            }
        });


        // Both overrides only return the superclass result, which is false, leaving the dialog to
        // the WebView's default handling.
        wvContent.setWebChromeClient(new WebChromeClient() {
            /**
             * 支持网页中的alert弹框
             */
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            /**
             * 支持网页中的confirm弹框
             */
            @Override
            public boolean onJsConfirm(WebView view, String url, String message,
                                       JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }
        });
        wvContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // For image hits, getExtra holds the image URL. Other hit types fall through to
                // false so the default long-press handling runs.
                WebView.HitTestResult htr = wvContent.getHitTestResult();//获取所点击的内容
                if (htr.getType() == WebView.HitTestResult.IMAGE_TYPE || //判断被点击的类型为图片
                        htr.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) //返回值为图片地址的位置类型
                {
                    String url = htr.getExtra(); //获取图片链接地址
                    // Glide loads the bitmap asynchronously. Saving and the toast happen only in
                    // onResourceReady, so a failed load shows nothing.
                    Glide.with(BshShopActivity.this).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            SavePicToAlbumUtil.getInstance().savePicToAlbum(resource);
                            ToastUtils.showToast(BshShopActivity.this, "图片保存成功");
                        }
                    });
                    // Consumes the long press so the WebView's own long-press handling does not
                    // also run.
                    return true;
                }
                return false;
            }
        });
        // Checked after the clients are set but before the dialog is shown, so an invalid address
        // closes the screen without leaving a dialog to dismiss.
        if (!isWebUrl(url)) {
            Logger.e("BshShopActivity无效地址：" + url);
            finish();
            return;
        }
        showProgressDialog();
        wvContent.setVisibility(View.INVISIBLE);
        wvContent.loadUrl(url);
    }

    private static boolean isWebUrl(String address) {
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        String scheme = Uri.parse(address).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Bound to two buttons. Here cookies are cleared before finish; the order does not matter,
     * since finish only schedules the close.
     */
    @OnClick({R.id.title_left_btn, R.id.tv_back})
    public void onClick() {
        clearCookies();
        finish();
    }

    /**
     * 清除WebView保存的cookies
     */
    private void clearCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookies(null);
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }

    @Override
    public void onBackPressed() {
        // A null wvContent skips history and just closes. Otherwise earlier pages are revisited
        // first, and cookies are wiped only when the press leaves the screen.
        if (wvContent != null) {
            if (wvContent.canGoBack()) {
                wvContent.goBack();
            } else {
                super.onBackPressed();
                clearCookies();
            }
        } else {
            super.onBackPressed();
            clearCookies();
        }
    }

    /**
     * Object exposed to page script as jsO. It keeps the share data and popup from the latest
     * goShare call for use when a popup button is clicked.
     */
    class JsBridge {
        /**
         * Constructed only with the enclosing activity at the registration call, which is why the
         * casts to BshShopActivity hold.
         */
        private Activity activity;
        private RewritePopwindow sharePopup;
        private ShopShareBean shareBean;

        public JsBridge(Activity activity) {
            this.activity = activity;
        }

        /**
         * 跳转  home 首页  detail 详情  mine 我的
         */
        @JavascriptInterface
        public void skip(String type) {
            Logger.d("JS跳转：" + type);
            // "home" and "mine" both wipe cookies and close the screen, and "detail" only logs.
            // Any other value, null included, is ignored because each literal is compared first.
            if ("home".equals(type)) {
                Logger.d("JS回到首页");
                ((BshShopActivity) activity).clearCookies();
                ((BshShopActivity) activity).finish();
            } else if ("detail".equals(type)) {
                Logger.d("JS跳转详情");
            } else if ("mine".equals(type)) {
                Logger.d("JS跳转我的");
                ((BshShopActivity) activity).clearCookies();
                ((BshShopActivity) activity).finish();
            }
        }

        /**
         * 分享
         */
        @JavascriptInterface
        public void goShare(final String share) {
            Logger.d("分享：" + share);
            // Bridge calls arrive off the main thread, so showing the popup is posted to the main
            // looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showShareDialog(share);
                }
            });

        }

        private void showShareDialog(String shareJson) {
            try {
                // Gson returns null for null or empty input instead of throwing, so shareBean can
                // be null here; the popup still appears and shareTo logs the null. Malformed JSON
                // throws, and the method returns before any popup is built.
                shareBean = new Gson().fromJson(shareJson, ShopShareBean.class);
            } catch (JsonSyntaxException e) {
                Logger.e("分享数据解析失败：" + shareJson);
                return;
            }
            // Each call builds a new popup and replaces the previous share data, so a button acts
            // on the most recent goShare payload.
            sharePopup = new RewritePopwindow(activity, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the two share buttons act; any other click inside the popup is ignored.
                    switch (v.getId()) {
                        case R.id.weixinghaoyou:
                            //好友
                            shareTo(0);
                            break;
                        case R.id.pengyouquan:
                            //朋友圈
                            shareTo(1);
                            break;
                    }
                }
            });
            sharePopup.showAtLocation(wvContent, Gravity.CENTER, 0, 0);

        }

        private void shareTo(int shareType) {
            // Dismissed before the null check, so the popup closes even when nothing can be
            // shared.
            sharePopup.dismiss();
            //0 好友 1朋友圈
            Logger.d("分享:" + shareType);
            if (shareBean == null) {
                Logger.e("shopShareBean为bull  无法分享");
                return;
            }
            // A shareType of 0 selects shareWeb, and any other value selects shareWebToLine. With
            // no icon, the bundled logo is decoded and used as the thumbnail. With an icon,
            // DecodeBitmapUtil fetches it, and the logo is used only if that fetch fails.
            if (TextUtils.isEmpty(shareBean.getIcon())) {
                //icon 为 空 显示默认分享图标
                if (shareType == 0) {
                    Bitmap thumbBmp = BitmapFactory.decodeResource(getResources(), R.mipmap.lorvabex_logo);
                    WxShareUtils.shareWeb(activity, WxConfig.appId, shareBean.getLink(), shareBean.getName(), shareBean.getDesc(), thumbBmp);
                } else {
                    Bitmap thumbBmp = BitmapFactory.decodeResource(getResources(), R.mipmap.lorvabex_logo);
                    WxShareUtils.shareWebToLine(activity, WxConfig.appId, shareBean.getLink(), shareBean.getName(), shareBean.getDesc(), thumbBmp);
                }
                return;
            }
            // Link, name and description are read from the shareBean field inside the callbacks,
            // so they reflect whatever the field holds when the callback runs, which a newer
            // goShare call may have replaced.
            DecodeBitmapUtil.GetLocalOrNetBitmap(shareBean.getIcon(), new DecodeBitmapUtil.GenBitmapListener() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    //分享
                    if (shareType == 0) {
                        WxShareUtils.shareWeb(activity, WxConfig.appId, shareBean.getLink(), shareBean.getName(), shareBean.getDesc(), bitmap);
                    } else {
                        WxShareUtils.shareWebToLine(activity, WxConfig.appId, shareBean.getLink(), shareBean.getName(), shareBean.getDesc(), bitmap);
                    }
                }

                @Override
                public void onFail(String message) {
                    // Falls back to the same bundled logo as the no-icon path, so a broken icon
                    // still lets the share go ahead.
                    Logger.e("icon 加载失败，显示默认图");
                    Bitmap thumbBmp = BitmapFactory.decodeResource(getResources(), R.mipmap.lorvabex_logo);
                    if (shareType == 0) {
                        WxShareUtils.shareWeb(activity, WxConfig.appId, shareBean.getLink(), shareBean.getName(), shareBean.getDesc(), thumbBmp);
                    } else {
                        WxShareUtils.shareWebToLine(activity, WxConfig.appId, shareBean.getLink(), shareBean.getName(), shareBean.getDesc(), thumbBmp);
                    }
                }
            });
        }
    }
}
