/*
 * Shows a stored-value card agreement, passed in as an HTML string, in a WebView and lets the user
 * accept it and open the card. onCreate reads the intent extras into fields first, because
 * initWebView needs shopName for the title and protocol for the page content. Tapping the
 * agreement row toggles isChecked and its icon. The open button posts shopId and the saved user id
 * only when isChecked is true. onSucceed handles the reply: on status "200" it starts
 * CzkRechargeActivity with the shop extras and closes this screen, and on any other status it
 * shows the server's error text.
 */
package com.lorvabex.vip;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.NoFastClickUtils;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 储值卡协议界面
 */

public class CzkProtocolActivity extends BaseActivity implements NetWorkListener {

    @BindView(R.id.title_text_tv)
    TextView titleTextTv;
    @BindView(R.id.title_left_btn)
    TextView titleLeftBtn;
    @BindView(R.id.iv_check)
    ImageView ivCheck;
    @BindView(R.id.ll_protocal)
    LinearLayout llProtocal;
    @BindView(R.id.tv_open)
    TextView tvOpen;
    @BindView(R.id.wv_content)
    WebView wvContent;
    /**
     * Holds HTML markup that the WebView renders directly; this field and the next four are filled
     * once from intent extras in initIntentData.
     */
    private String protocol;
    private String shopId;
    private String shopName;
    private String userCardId;
    /**
     * Whether the user has ticked the agreement; starts false, is flipped only by taps on the
     * agreement row, and is checked before any open-card request is built.
     */
    private boolean isChecked;
    /**
     * Passed unchanged to the recharge screen after the card is opened.
     */
    private boolean isFromShopDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_czk_protocal);
        ButterKnife.bind(this);
        // Must run before initWebView, which reads shopName and protocol.
        initIntentData();
        initWebView();
    }

    private void initIntentData() {
        protocol = getIntent().getStringExtra("protocol");
        shopId = getIntent().getStringExtra("shopId");
        shopName = getIntent().getStringExtra("shopName");
        userCardId = getIntent().getStringExtra("userCardId");
        isFromShopDetail = getIntent().getBooleanExtra("isFromShopDetail",false);
    }

    private void initWebView() {
        titleTextTv.setText(shopName + "消费卡");
        wvContent.getSettings().setUseWideViewPort(true);
        wvContent.getSettings().setBuiltInZoomControls(false);
        wvContent.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        wvContent.getSettings().setAppCacheEnabled(false);
        wvContent.getSettings().setDatabaseEnabled(false);
        wvContent.getSettings().setDomStorageEnabled(true);
        wvContent.getSettings().setLoadWithOverviewMode(true);//自适应屏幕
        wvContent.getSettings().setLoadsImagesAutomatically(true);
        wvContent.getSettings().setAllowFileAccess(true);//设置可以访问文件
        wvContent.getSettings().setBlockNetworkImage(false);//不阻止加载网络图片
        wvContent.getSettings().setJavaScriptEnabled(true);//设置可以支持js
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //允许加载混合内容
            wvContent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //缓存
        String cacheDirPath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath() +
                System.currentTimeMillis();
        // The app-cache path is the private cache directory path with the current time in
        // milliseconds appended, so each creation of this screen gets a different path.
        wvContent.getSettings().setAppCachePath(cacheDirPath);
        wvContent.setInitialScale(39);
        // With a null base URL the protocol string itself is rendered as the page, so no network
        // address is requested for the main document.
        wvContent.loadDataWithBaseURL(null, protocol, "text/html", "UTF-8", null);
        wvContent.setFocusable(true);
        wvContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // The progress dialog opened here is closed in onPageFinished.
                showProgressDialog();
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                // A nonzero error code hides the whole WebView, and nothing on this screen makes
                // it visible again.
                if (i != 0) {
                    wvContent.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                dismissProgressDialog();
            }
        });

    }

    @OnClick({R.id.title_left_btn, R.id.ll_protocal, R.id.tv_open})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_protocal://勾选协议
                if (isChecked) {
                    ivCheck.setImageResource(R.mipmap.check_login_default);
                    isChecked = false;
                } else {
                    ivCheck.setImageResource(R.mipmap.check_login_selected);
                    isChecked = true;
                }
                break;
            case R.id.tv_open://开卡
                // Taps that the utility reports as too fast are dropped before any request is
                // built.
                if (NoFastClickUtils.isFastClick()) {
                    return;
                }
                submitOpenCard();
                break;
            case R.id.title_left_btn:
                finish();
                break;
        }
    }

    private void submitOpenCard() {

        // Without a ticked agreement no request is sent; the user only sees a hint toast.
        if (!isChecked) {
            ToastUtils.showToast(this, "请先同意开卡协议");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("shopId", shopId);
            // The user id comes from the saved preference "id"; when it is absent the empty string
            // is sent.
            jsonObject.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply comes back to this activity's onSucceed tagged with Api.CZK_OPEN_ID, which is
        // how that method recognises it.
        NetworkTools.post("https://app.shop.example/api-customer/ose/openUserCZKCard", jsonObject, Api.CZK_OPEN_ID, this, this);
    }

    @Override
    public void onSucceed(JSONObject result, int flag, CommonalityModel model) {
        // Replies carrying any other flag are ignored here.
        if (flag == Api.CZK_OPEN_ID) {
            if ("200".equals(model.getStatusCode())) {
                Logger.d("开卡成功");
                Intent intent = new Intent(this, CzkRechargeActivity.class);
                intent.putExtra("shopId", shopId);
                intent.putExtra("shopName", shopName);
                intent.putExtra("isFromShopDetail",isFromShopDetail);
                startActivity(intent);
                // Finishing after starting the recharge screen removes this screen from the back
                // stack, so Back from recharge does not return to the agreement.
                finish();
            } else {
                ToastUtils.showToast(this, model.getErrorDesc());
                Logger.e("开卡失败：" + model.getStatusCode());
            }
        }
    }

    @Override
    public void onFail() {

    }

    @Override
    public void onError(Exception e) {

    }
}
