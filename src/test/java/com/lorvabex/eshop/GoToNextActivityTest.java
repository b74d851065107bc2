/*
 * open() loads the web screen with a URL and a title, keeps its shadow WebView, and returns the
 * object registered under goToNextPage. The tests fetch other interface names from the same shadow
 * and call bridge methods directly, as page script would. next() idles the main looper so work
 * posted by a bridge call runs, then takes the activity that call started. The tests cover opening
 * pages, shops and sharing, storing and reading a value, and the payment round trip back into the
 * page.
 */
package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.lorvabex.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The H5 activity page and its JavaScript interfaces, called as the page calls them. */
public class GoToNextActivityTest extends AppTestCase {

    private GoToNextActivity page;
    private ShadowWebView web;

    private GoToNextActivity.JsBridge open() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), GoToNextActivity.class)
                .putExtra("url", "https://app.eshop.example/w/benefit-app/benefit-app.html?shopId=1").putExtra("title", "店铺活动");
        page = Robolectric.buildActivity(GoToNextActivity.class, in).setup().get();
        web = shadowOf((WebView) page.findViewById(R.id.mWebView));
        // Every interface name used in these tests is cast to GoToNextActivity.JsBridge.
        return (GoToNextActivity.JsBridge) web.getJavascriptInterface("goToNextPage");
    }

    private Intent next() {
        // The looper must run before started() can see a launch made by a bridge call.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return started(page);
    }

    @Test
    public void thePageOpensNextPagesShopsAndSharing() {
        GoToNextActivity.JsBridge js = open();
        assertEquals("https://app.eshop.example/w/benefit-app/benefit-app.html?shopId=1", web.getLastLoadedUrl());
        js.goToNextPage("buying-app/buying-app.html", "限时抢购");
        Intent n = next();
        assertEquals(GoToNextActivity.class.getName(), n.getComponent().getClassName());
        // A relative page name resolves against the current page's /w/ directory, and the query
        // string is dropped. So buying-app/buying-app.html becomes
        // .../w/buying-app/buying-app.html.
        assertEquals("https://app.eshop.example/w/buying-app/buying-app.html", n.getStringExtra("url"));
        assertEquals("限时抢购", n.getStringExtra("title"));

        ((GoToNextActivity.JsBridge) web.getJavascriptInterface("StartParams")).StartParams("2");
        assertEquals("2", next().getStringExtra("shopId"));
        js.StartParams("");
        // An empty shop id starts nothing.
        assertNull(next());

        js.ShareParams("https://app.eshop.example/w/share.html", "老杭州火锅", "好吃", "img.png");
        n = next();
        assertEquals(ShareActivity.class.getName(), n.getComponent().getClassName());
        assertEquals("老杭州火锅", n.getStringExtra("shopName"));
    }

    @Test
    public void setterAndGetterKeepValuesForThePage() {
        GoToNextActivity.JsBridge js = open();
        ((GoToNextActivity.JsBridge) web.getJavascriptInterface("setter")).setter("buyCount", "3");
        ((GoToNextActivity.JsBridge) web.getJavascriptInterface("getter")).getter("buyCount", "onCount");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // getter answers by loading a javascript: URL that calls the named callback with the
        // stored value in double quotes.
        assertEquals("javascript:onCount(\"3\")", web.getLastLoadedUrl());
    }

    @Test
    public void payingOpensTheFlashSalePaymentAndTheResultGoesBackToThePage() {
        GoToNextActivity.JsBridge js = open();
        ((GoToNextActivity.JsBridge) web.getJavascriptInterface("PayParams")).PayParams("QMS1", "29.9", "1");
        Intent pay = next();
        assertEquals(PayMentFlashSaleActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("QMS1", pay.getStringExtra("orderNumber"));
        assertEquals("5", pay.getStringExtra("type"));
        // Delivering result code 200 with resultStatus 1 makes the screen pass that status to the
        // page's payResult.
        shadowOf(page).receiveResult(pay, 200, new Intent().putExtra("resultStatus", "1"));
        assertEquals("javascript:payResult(\"1\")", web.getLastLoadedUrl());

        ((GoToNextActivity.JsBridge) web.getJavascriptInterface("PayOrder")).PayOrder("QMS1", "0", "1");
        Intent detail = next();
        assertEquals(OrderMainDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // PayOrder called with "0" and "1" gives type "2" and orderPayStatus "2", so neither extra
        // is copied straight from the arguments.
        assertEquals("2", detail.getStringExtra("type"));
        assertEquals("2", detail.getStringExtra("orderPayStatus"));
    }
}
