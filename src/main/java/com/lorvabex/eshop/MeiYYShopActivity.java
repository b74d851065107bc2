/*
 * Shows a web shop inside a WebView, opening it through a redirect address that carries the stored
 * session token as a query parameter. The hardware back key steps back through the page history
 * first. The title-bar back button leaves the activity directly. onDestroy blanks the page,
 * detaches the WebView and destroys it.
 */
package com.lorvabex.eshop;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lorvabex.base.BaseActivity;
import com.lorvabex.base.BaseApplication;
import com.lorvabex.util.Config;
import com.lorvabex.util.PreferenceUtils;

public class MeiYYShopActivity extends BaseActivity implements View.OnClickListener{

    private TextView tvBack;
    private TextView tvTitle;
    private WebView webView;
    private WebSettings webSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meiyy_shop);
        initViews();
        initWebView();
    }

    private void initViews(){
        tvBack = (TextView)findView(R.id.tv_back);
        tvTitle = (TextView) findView(R.id.tv_title);
        webView = (WebView) findView(R.id.wv_meiyy);
        tvBack.setOnClickListener(this);
        tvTitle.setText("美吖吖商城");
    }

    private void initWebView(){
        // The token is read from the same "session" preference that other screens check to decide
        // whether the user is logged in.
        String session = PreferenceUtils.getPrefString(BaseApplication.getAppContext(), "session", "");
        webSettings = webView.getSettings();
        String authUrl = Config.server("http://203.0.113.172:8080/shopRedirect?token=" + session);

        webView.loadUrl(authUrl);


        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView webView, String title) {
            }

            @Override
            public void onProgressChanged(WebView webView, int i) {
            }
        });

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView webView, String s) {

            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {

            }
        });
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the WebView has history, back moves to the previous page; otherwise the default
        // key handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (this.webView != null) {
            // Blank content and a cleared history come before the view is removed from its parent.
            // The view must be removed before destroy() is called on it.
            this.webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            this.webView.clearHistory();

            ((ViewGroup)this.webView.getParent()).removeView(this.webView);
            this.webView.destroy();
            this.webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                // The title-bar button leaves the activity even when the WebView has history to go
                // back through.
                exitWithAnimation();
                break;
        }
    }
}
