/*
 * Shows a store web page in a WebView and lets that page call back into the activity through a
 * JavaScript bridge. initWebView turns JavaScript and DOM storage on and caching off, loads
 * STORE_URL and exposes the activity to page script under the name android. Links on the store's
 * host stay inside the view, and other links are handed to an external app. Each time a page
 * finishes loading, the page's choiceRlt function is invoked with two fixed arguments. onDestroy
 * destroys the WebView.
 */
package com.lorvabex.eshop;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvabex.base.BaseActivity;

public class BshActivity extends BaseActivity implements View.OnClickListener {

    private static final String STORE_URL = "https://platform-dev.example/store/5";

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bsh);


        initWebView();
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.web_bsh);
        //允许javascript脚本
        webView.getSettings().setJavaScriptEnabled(true);
        // App cache is off and LOAD_NO_CACHE makes each load fetch from the network rather than
        // from a stored copy.
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        // The bridge is added right after loadUrl; public @JavascriptInterface methods such as
        // call_Share become callable from page script as android.<name>.
        webView.loadUrl(STORE_URL);
        //注入js对象
        webView.addJavascriptInterface(BshActivity.this, "android");
        //Web视图
        webView.setWebViewClient(new WebViewClient() {
            // Only hosts are compared: a link whose host equals STORE_URL's loads here, and
            // anything else, including a URL with no host, goes to ACTION_VIEW. Returning true
            // means the WebView never handles the navigation itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //本店站点的网页在这里加载（页面可调用android对象），其他站点的交给系统浏览器
                if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(STORE_URL).getHost())) {
                    webView.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // When no app can open the link, the tap is only logged and dropped.
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every finished load, including pages reached through in-store links,
                // so the script call goes to each store page shown here.
                super.onPageFinished(view, url);
                //加载完成要做的工作
                webView.loadUrl("javascript:choiceRlt('10000000000','4322')");
            }
        });

        //设置Web视图
        webView.setWebChromeClient(new WebChromeClient() {

            //获取网站标题
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }

    //js调用
    @JavascriptInterface
    public void call_Share(final String content) {

        // Bridge calls arrive on a WebView background thread, so the work is posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(content)) {

                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}
