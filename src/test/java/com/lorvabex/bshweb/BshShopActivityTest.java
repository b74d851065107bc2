/*
 * Tests the mall web container. The URL extra is loaded into the WebView, the title is set, and
 * the JavaScript interface registered as "jsO" is called from a separate thread, as a page would
 * call it. goShare shows a share popup whose friends item closes it and reports the missing app.
 * skip finishes the activity for "mine" and "home" but not for "detail". The web client hands tel:
 * links to the dialer and lets the WebView load ordinary URLs. A null or javascript: URL finishes
 * the activity at start.
 */
package com.lorvabex.bshweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.PopupWindow;
import android.webkit.WebView;

import com.lorvabex.eshop.R;
import com.lorvabex.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import com.lorvabex.testing.Ui;

import java.lang.reflect.Field;

/** The mall H5 container and its JavaScript bridge jsO (skip, goShare), called as the page does. */
/* The WeChat SDK's classes carry no stack maps; Robolectric's instrumentation writes them. */
public class BshShopActivityTest extends AppTestCase {
    private static final String URL = "https://mall.example/shop-client/#/member/ocLogin?origin=android&skipType=cart";

    private static BshShopActivity open(String url) {
        return Robolectric.buildActivity(BshShopActivity.class, new Intent().putExtra("url", url)).setup().get();
    }

    /** The page calls the bridge on WebView's own thread, not on the main one. */
    private static void fromPage(Runnable call) throws InterruptedException {
        // A plain thread named like the bridge thread runs the call, and join waits for it to end
        // before any assertion.
        Thread page = new Thread(call, "JavaBridge");
        page.start();
        page.join();
        // Once the bridge call has returned, this wait gives main-thread work posted by the bridge
        // a chance to run.
        waitFor(() -> true);
    }

    @Test
    public void loadsTheMallPageAndThePageCanShareToWeChat() throws Exception {
        BshShopActivity mall = open(URL);
        WebView web = mall.findViewById(R.id.wv_content);
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        assertEquals("商城", ((android.widget.TextView) mall.findViewById(R.id.title_text_tv)).getText().toString());
        Object jsO = shadowOf(web).getJavascriptInterface("jsO");
        fromPage(() -> ((BshShopActivity.JsBridge) jsO).goShare("{\"link\":\"https://mall.example/p/1\",\"name\":\"五常大米\",\"desc\":\"好米\",\"icon\":\"\"}"));
        // The popup is read by reflection from the bridge object's private sharePopup field.
        Field f = jsO.getClass().getDeclaredField("sharePopup");
        f.setAccessible(true);
        PopupWindow share = (PopupWindow) f.get(jsO);
        assertTrue(share.isShowing());
        // Tapping the friends entry first dismisses the popup, then shows the not-installed toast,
        // because no such app is present under the test.
        click(share.getContentView().findViewById(R.id.weixinghaoyou));
        assertFalse(share.isShowing());
        assertEquals("您还没有安装微信", Ui.toast());
    }

    @Test
    public void skipHomeAndMineCloseThePageButDetailStays() throws Exception {
        BshShopActivity mall = open(URL);
        BshShopActivity.JsBridge jsO = (BshShopActivity.JsBridge) shadowOf((WebView) mall.findViewById(R.id.wv_content)).getJavascriptInterface("jsO");
        fromPage(() -> jsO.skip("detail"));
        assertFalse(mall.isFinishing());
        // A "detail" skip keeps the page open while "mine" finishes it. A fresh activity is opened
        // to check "home", because the first one is already finishing.
        fromPage(() -> jsO.skip("mine"));
        assertTrue(mall.isFinishing());
        BshShopActivity again = open(URL);
        fromPage(() -> ((BshShopActivity.JsBridge) shadowOf((WebView) again.findViewById(R.id.wv_content)).getJavascriptInterface("jsO")).skip("home"));
        assertTrue(again.isFinishing());
    }

    @Test
    public void telephoneLinksGoToTheDialerAndBadAddressesCloseThePage() {
        BshShopActivity mall = open(URL);
        WebView web = mall.findViewById(R.id.wv_content);
        // For tel:, shouldOverrideUrlLoading returns true and starts ACTION_DIAL with the same
        // URI. For the https URL it returns false, so the WebView loads the page itself.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:057180000000"));
        Intent dial = started(mall);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:057180000000"), dial.getData());
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, URL));
        // A missing URL and a javascript: URL each make the activity finish during setup.
        assertTrue(open(null).isFinishing());
        assertTrue(open("javascript:alert(1)").isFinishing());
    }
}
