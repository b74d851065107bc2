/*
 * Shows a web page in a WebView; the page address and the title text come from the launching
 * Intent's "url" and "title" extras. onCreate calls initView, which reads the extras and binds the
 * views, and then initWebView, which sets up the WebView, loads url and attaches a client. That
 * client shows a progress dialog while a page loads and hides the WebView on a load error.
 * onDestroy tears the WebView down before the superclass's onDestroy runs.
 */
package com.lorvabex.eshop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lorvabex.base.BaseActivity;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.PreferenceUtils;

/**
 * 我的客服  开放题的WebView
 *
 */
public class CustomerActivity extends BaseActivity implements View.OnClickListener{
    private TextView titleText,leftButton;
    private WebView webView;
    /**
     * Page address and title from the Intent; getStringExtra gives null for a missing extra.
     */
    private String url,title;
    private String shopId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // The soft keyboard starts hidden, and the layout resizes when the keyboard opens instead
        // of being covered by it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ActivityTaskManager.putActivity("CustomerActivity", CustomerActivity.this);
        // initView must run first, because it assigns webView and url, which initWebView
        // dereferences and loads.
        initView();
        initWebView();
    }

    private void initWebView(){
        webView.getSettings().setUseWideViewPort(true);//将图片调整到适合webView的大小
        webView.getSettings().setBuiltInZoomControls(false);

         /*  使用缓存策略的三种模式：
         * ①.LOAD_DEFAULT：根据cache-control决定是否从网络上取数据。
         * ②.LOAD_NO_CACHE：不使用缓存，只从网络获取数据。
         * ③.LOAD_CACHE_ONLY：只使用缓存，不从网络获取数据。*/
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // App cache, database storage and file access are all turned off, while DOM storage stays
        // on for the page's scripts.
        webView.getSettings().setAppCacheEnabled(false);

        webView.getSettings().setDatabaseEnabled(false);

        webView.getSettings().setDomStorageEnabled(true);

        webView.getSettings().setLoadWithOverviewMode(true);

        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21, MIXED_CONTENT_COMPATIBILITY_MODE lets an https page load some http
            // content instead of blocking all of it.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The path is the private "cache" directory path with the current time in milliseconds
        // appended, so each launch builds a different path string.
        String cacheDirPath = getApplicationContext().getDir("cache", MODE_PRIVATE).getPath() + System.currentTimeMillis();
        webView.getSettings().setAppCachePath(cacheDirPath);

        // Per the WebView API, the page starts at 39 percent scale.
        webView.setInitialScale(39);

        webView.loadUrl(url);
        webView.setFocusable(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Uses BaseActivity's progress dialog, which onPageFinished dismisses.
                showProgressDialog();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The error code is never 0 here, so any reported error hides the WebView, and
                // nothing on this screen makes it visible again.
                if (errorCode != 0) {
                    webView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissProgressDialog();
            }
        });
    }
    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is hidden, its child views are removed, and then it is destroyed, all
            // before super.onDestroy.
            webView.setVisibility(View.GONE);
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    private void initView(){
        Intent intent=getIntent();
        url=intent.getStringExtra("url");
        title=intent.getStringExtra("title");
        // Sets the "XgPush" preference to false every time this screen opens.
        PreferenceUtils.setPrefBoolean(CustomerActivity.this,"XgPush",false);
        shopId =getIntent().getStringExtra("shopId");
        titleText= (TextView) findViewById(R.id.title_text_tv);
        leftButton= (TextView) findViewById(R.id.title_left_btn);
        webView= (WebView) findViewById(R.id.mWebView);

        leftButton.setOnClickListener(this);
        titleText.setText(title);

    }

    @Override
    public void onClick(View v) {
        // This is the only click handled, and it leaves through BaseActivity's animated exit.
        if (v.getId()==R.id.title_left_btn){
            exitWithAnimation();
        }
    }
}
