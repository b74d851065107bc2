package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

/**
 * The H5 duck game and its JavaScript bridge "android". The page's calls run on a thread of
 * their own, as the WebView's bridge calls do; WeChat is not installed here, so paying stays unpaid.
 */
/* The WeChat SDK's classes carry no stack map frames until Robolectric instruments them. */
public class DuckGameActivityTest extends AppTestCase {
    private DuckGameActivity game;
    private ShadowWebView page;

    @Before
    public void openTheGame() {
        Accounts.signIn();
        game = Robolectric.buildActivity(DuckGameActivity.class).setup().get();
        page = shadowOf((WebView) game.findViewById(R.id.web_duck));
    }

    /** A call of the page's script into the bridge. */
    private void fromPage(Runnable call) throws InterruptedException {
        assertEquals(game, page.getJavascriptInterface("android"));
        Thread js = new Thread(call);
        js.start();
        js.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thePageGetsThePlayerAndPayingNeedsWeChat() throws InterruptedException {
        assertEquals("https://app.shop.example/duckgame/index.html", page.getLastLoadedUrl());
        // (before the page-finished step: Robolectric's WebView takes a javascript: load for the page's address)
        fromPage(() -> game.call_Pay("{\"prepay_id\":\"wx201\",\"time\":\"1700000000\",\"appid\":\"wxapp\",\"nonce_str\":\"n1\",\"mch_id\":\"m1\"}"));
        assertEquals("您未安装微信，请安装后再试", Ui.toast());

        // the WebView tells its client the page has loaded
        WebView view = game.findViewById(R.id.web_duck);
        page.getWebViewClient().onPageFinished(view, view.getUrl());
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().startsWith("javascript:pickUpInfo('{\"phone\":\"13800138000\",\"uid\":\"10001\""));

        // WeChat's answer comes back as a broadcast (from the wxapi entry activities); the page hears it
        game.sendBroadcast(new Intent("com.meia.eshop.payment.fail"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:payFaild()", page.getLastLoadedUrl());
        game.sendBroadcast(new Intent("com.wx.code.result"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:successCallback()", page.getLastLoadedUrl());
    }

    @Test
    public void callExitClosesTheGame() throws InterruptedException {
        fromPage(() -> game.call_exit());
        assertTrue(page.wasDestroyCalled());
        assertTrue(game.isFinishing());
    }

    @Test
    public void backTwiceLeavesTheGame() {
        game.onBackPressed();
        assertEquals("再按一次推出游戏", Ui.toast());
        assertFalse(game.isFinishing());
        game.onBackPressed();
        assertTrue(game.isFinishing());
    }
}
