/*
 * Loads the Intent's "url" into a WebView under a title bar. The left button closes the page,
 * while the back key first walks back through the WebView's history.
 */
package com.lorvabex.eshop;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lorvabex.base.BaseActivity;

/**
 * 网页浏览：用户协议、隐私政策等 H5 页面。extras：url 要打开的地址，title 标题栏文字。
 */
public class WebBrowserActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Kept as a field so back handling and onDestroy can reach it.
     */
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_browser);
        TextView titleText = (TextView) findViewById(R.id.title_text_tv);
        TextView leftButton = (TextView) findViewById(R.id.title_left_btn);
        webView = (WebView) findViewById(R.id.mWebView);
        titleText.setText(getIntent().getStringExtra("title"));
        leftButton.setOnClickListener(this);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // File access is turned off, while JavaScript and DOM storage stay on for the pages.
        settings.setAllowFileAccess(false);
        // Links open inside this page instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_btn) {
            finishWithAnim();
        }
    }

    @Override
    public void onBackPressed() {
        // For example, after following two links, back twice returns to the first page and a third
        // back closes the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy, so the WebView's resources are released with the
        // activity.
        webView.destroy();
        super.onDestroy();
    }
}
