/*
 * Shows a pushed notification's detail page in a WebView. onCreate reads the title and the JSON
 * "extras" from the launching Intent into a PushData, then sets up the WebView and loads the
 * PushData URL behind a progress dialog. When the push type is "2", the first finished page load
 * sends an auto-login request, and the response body is handed to the page's JavaScript autoLogin
 * function. Payment and phone links are passed to other apps, SSL errors cancel the load, and
 * leaving through the title button or back clears all WebView cookies.
 */
package com.lorvabex.jpush;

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

import com.google.gson.Gson;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.PushData;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.LogUtils;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JPushDetailActivity extends BaseActivity {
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
    @BindView(R.id.wv_content)
    WebView wvContent;
    private String title;
    private String content;
    private String extras;
    private PushData pushData;
    private boolean firstLoad;
    private boolean needAutoLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jpush_detail);
        ButterKnife.bind(this);

        // parseIntentData must run before setupWebView, because setupWebView reads the title,
        // pushData and needAutoLogin fields that it fills in.
        parseIntentData();
        setupWebView();
    }

    /**
     * 设置WebView
     */
    private void setupWebView() {
        // Set so that onPageFinished does its one-time work (auto-login, hiding the dialog,
        // showing the page) only for the first page that finishes, not for later navigation inside
        // the page.
        firstLoad = true;

        titleTextTv.setText(title);

        wvContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvContent.getSettings().setJavaScriptEnabled(true);

        wvContent.getSettings().setAllowFileAccess(true); //设置可以访问文件
        wvContent.getSettings().setUseWideViewPort(true); //将图片调整到适合webView的大小
        wvContent.getSettings().setSupportZoom(true);     //支持缩放
        wvContent.getSettings().setLoadWithOverviewMode(true);
        wvContent.getSettings().setDomStorageEnabled(true);//支持DOM存储
        //缓存相关
        wvContent.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wvContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wvContent.getSettings().setDomStorageEnabled(true);
        wvContent.getSettings().setBlockNetworkImage(false);

        String userAgent = wvContent.getSettings().getUserAgentString();
        // The suffix is appended with no separating space, so a page can detect the app by
        // searching the user agent for "app/shop/android".
        wvContent.getSettings().setUserAgentString(userAgent + "app/shop/android");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The mixed content setting exists only from Lollipop on, hence the version check;
            // with NEVER_ALLOW an HTTPS page cannot load HTTP subresources.
            wvContent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        wvContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
                    //当发起支付宝、微信支付时
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        LogUtils.e("未找到可处理该链接的应用");
                    }
                    return true; //注意这个是true
                } else if (url.startsWith("tel:")) {//电话
                    // 打开拨号界面
                    try {
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call.
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        LogUtils.e("未找到可处理该链接的应用");
                    }
                    return true;
                }
                // Any other scheme, such as http or https, stays inside this WebView.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The auto-login call is made only after the first page has finished, so the
                // page's autoLogin JavaScript function is already loaded when the response is
                // injected.
                if (firstLoad) {
                    if (needAutoLogin) {
                        autoLogin3();
                    }
                    dismissProgressDialog();
                    wvContent.setVisibility(View.VISIBLE);
                    firstLoad = false;
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling makes the WebView abort the load on any certificate error instead of
                // going on.
                handler.cancel();
            }
        });

        showProgressDialog();
        // The view stays invisible until the first onPageFinished. If pushData is null no URL is
        // loaded, so the view stays hidden and the progress dialog stays up.
        wvContent.setVisibility(View.INVISIBLE);
        if (pushData != null) {
            wvContent.loadUrl(pushData.getUrl());
        }
    }

    /**
     * 自动登录
     */
    private void autoLogin3() {
        // The account stored under the preference key "accout" is sent as the username; an empty
        // string is sent when none is stored.
        String account = PreferenceUtils.getPrefString(this, "accout", "");

        Map<String, String> params = new HashMap<>(1);
        params.put("username", account);

        NetworkTools.get("https://app.shop.example/api-customer/user/autoLoginShop", params, Api.BSH_LOGIN_ID, new NetWorkListener() {
            @Override
            public void onSucceed(JSONObject json, int id, CommonalityModel model) {
                if ("200".equals(model.getStatusCode())) {
                    JSONObject object = json.optJSONObject("body");
                    LogUtils.d("自动登录的信息：" + object);
                    // JSONObject.quote turns the body's string form into a quoted, escaped
                    // JavaScript string literal. The page therefore receives a call such as
                    // autoLogin("{\"a\":1}") rather than raw JSON, and a missing body arrives as
                    // the string "null".
                    wvContent.loadUrl("javascript:autoLogin(" + JSONObject.quote(String.valueOf(object)) + ")");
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
     * 解析Intent数据
     */
    private void parseIntentData() {
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        extras = getIntent().getStringExtra("extras");
        // Gson returns null for a null extras string, which leaves pushData null and needAutoLogin
        // at its default of false.
        pushData = new Gson().fromJson(extras, PushData.class);

        if (pushData != null) {
            // The type must be non-null, since switching on a null String throws
            // NullPointerException. Only "2" turns on auto-login; "1" and any other value load the
            // URL directly.
            switch (pushData.getType()) {
                case "1": //直接跳转
                    needAutoLogin = false;
                    break;
                case "2"://自动登录后跳转
                    needAutoLogin = true;
                    break;
                default:
                    needAutoLogin = false;
                    break;
            }
        }
    }

    @OnClick(R.id.title_left_btn)
    public void onClick() {
        finish();
        // Cookies are also cleared when the user leaves by the title button, so the WebView cookie
        // store is emptied on both exit paths.
        clearCookies();
    }

    private void clearCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        // With null callbacks the removals run without notifying anyone; flush then writes the
        // cleared cookie store to persistent storage.
        cookieManager.removeSessionCookies(null);
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }

    @Override
    public void onBackPressed() {
        // Back first walks back through the WebView's history. The activity closes and clears
        // cookies only when no earlier page is left.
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
}
