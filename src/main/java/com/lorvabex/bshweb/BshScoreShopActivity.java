package com.lorvabex.bshweb;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.LogUtils;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BshScoreShopActivity extends BaseActivity {
    @BindView(R.id.wv_content)
    WebView wvContent;
    /**
     * True only until the first onPageFinished. onPageFinished can fire again for later
     * navigations, and this flag keeps the auto-login and the reveal from repeating.
     */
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
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_bsh_shop);
        ButterKnife.bind(this);
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        firstLoad = true;
        titleTextTv.setText("积分商城");
        //设置WebView属性，能够执行Javascript脚本
        wvContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvContent.getSettings().setJavaScriptEnabled(true);
        //设置可以访问文件
        wvContent.getSettings().setAllowFileAccess(true);
        //是否可以进行缩放
        wvContent.getSettings().setUseWideViewPort(true);
        wvContent.getSettings().setSupportZoom(true);
        //设置默认加载的可视范围是大视野范围
        wvContent.getSettings().setLoadWithOverviewMode(true);
        wvContent.getSettings().setDomStorageEnabled(true);  //这个属性是开启 DOM 形式存储
        // Drops anything already cached, and LOAD_NO_CACHE below makes loads in this view bypass
        // the cache.
        wvContent.clearCache(true);
        wvContent.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //适应内容大小  （自适应屏幕）
        wvContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wvContent.getSettings().setDomStorageEnabled(true);

        wvContent.getSettings().setBlockNetworkImage(false);
        String ua = wvContent.getSettings().getUserAgentString();
        // Appends the marker straight onto the default agent string with no separator, so requests
        // from this view carry it.
        ua = ua + "app/examplemart/android";
        wvContent.getSettings().setUserAgentString(ua);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, the default blocks mixed content; this setting lets the HTTPS page
            // load HTTP resources.
            wvContent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        //空间支持跳转
        wvContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the URL itself. It is returned
                // even when no app handles the scheme, so the page stays where it was and only a
                // log line records the failure.
                if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
                    // 以weixin://或者以alipays://开头的地址新建Intent进行跳转
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        LogUtils.e("未找到可处理该链接的应用");
                    }
                    return true;
                } else if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        LogUtils.e("未找到可处理该链接的应用");
                    }
                    return true;

                }
                //返回 false 由 WebView 自己加载该地址
                return false;
            }

            //首次加载完成后自动登录并显示页面
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs once: it requests the auto-login data, then removes the dialog and reveals
                // the page. The reveal does not wait for the login request, so the page shows even
                // if that request fails.
                if(firstLoad){
                    autoLogin2();
                    dismissProgressDialog();
                    firstLoad = false;
                    wvContent.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling abandons the load whose certificate failed instead of proceeding.
                handler.cancel();// 证书有误时不继续加载
            }
        });
        // The dialog and the invisibility set here are undone only by the first onPageFinished.
        showProgressDialog();
        wvContent.setVisibility(View.INVISIBLE);


        wvContent.loadUrl("https://pointshop.examplemart.example/store/5");
    }

    private void autoLogin2() {
        // Reads the saved account under the key "accout". When nothing is saved, the request is
        // sent with an empty username.
        String accout = PreferenceUtils.getPrefString(this, "accout", "");
        Map<String, String> params = new HashMap<>(1);
        params.put("username", accout);
        NetworkTools.get("https://app.examplemart.example/api-customer/user/autoLoginExampleMartShop", params, 400001, new NetWorkListener() {
            @Override
            public void onSucceed(JSONObject data, int requestId, CommonalityModel commonalityModel) {
                // The literal comes first, so a null status code counts as failure rather than
                // throwing.
                if ("200".equals(commonalityModel.getStatusCode())) {
                    // If body is absent, String.valueOf gives "null". quote then turns the text
                    // into a JS string literal, so for body {"a":1} the URL becomes
                    // javascript:autoLogin("{\"a\":1}"). The script receives a string to parse,
                    // not an object.
                    JSONObject body = data.optJSONObject("body");
                    LogUtils.d("自动登录的信息已获取");
                    // 以转义后的字符串字面量传给页面脚本
                    wvContent.loadUrl("javascript:autoLogin(" + JSONObject.quote(String.valueOf(body)) + ")");
                } else {
                    LogUtils.e("自动登录数据包拉取报错");
                }

            }

            @Override
            public void onFail() {
                LogUtils.e("自动登录数据包拉取失败");
            }

            @Override
            public void onError(Exception e) {
                LogUtils.e("自动登录数据包拉取异常：" + e.getMessage());
            }
        }, this);
    }

    /**
     * 清除WebView保存的cookies
     */
    private void clearCookies() {
        // Removes session cookies, then all cookies, both with null callbacks so neither reports
        // back. flush then writes the emptied store to persistent storage so the removal is kept.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookies(null);
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }

    @OnClick(R.id.title_left_btn)
    public void onClick() {
        // finish only schedules the close, so the cookie wipe after it still runs within this
        // click.
        finish();
        clearCookies();
    }

    @Override
    public void onBackPressed() {
        // Guards against a null wvContent, for instance after the bindings are cleared; in that
        // case back simply closes and wipes cookies.
        if (wvContent != null) {
            // History is walked first, so cookies are wiped only when the back press actually
            // leaves the screen.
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
}
