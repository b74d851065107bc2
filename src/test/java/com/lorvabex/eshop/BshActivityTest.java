/*
 * Tests two web store screens through Robolectric's WebView shadow. BshActivity registers itself
 * as the android JavaScript object and calls choiceRlt once the page finishes. It keeps links to
 * its own host inside the view and sends other hosts to an outside activity. MeiYYShopActivity
 * loads a redirect URL carrying the signed-in session token; the test fetches that URL itself with
 * OkHttp to see the page it serves.
 */
package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The old web store pages (BSH demo page with its JS object; MeiYY shop redirect, through the stand-in). */
public class BshActivityTest extends AppTestCase {

    @Test
    public void demoStoreKeepsItsOwnLinksInsideThePageAndOpensOthersOutside() {
        BshActivity bsh = Robolectric.buildActivity(BshActivity.class).setup().get();
        WebView web = bsh.findViewById(R.id.web_bsh);
        // The first page loaded is store 5.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/store/5"));
        assertEquals(bsh, shadowOf(web).getJavascriptInterface("android"));
        // Robolectric does not call onPageFinished, so the test calls it; that is when the page
        // receives its choiceRlt call.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals("javascript:choiceRlt('10000000000','4322')", shadowOf(web).getLastLoadedUrl());
        // Both links return true, so the web view loads neither by itself; the own-host link is
        // loaded into the same view, the foreign one is not.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://platform-dev.example/store/6"));
        assertEquals("https://platform-dev.example/store/6", shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://news.example/today")); // another site
        assertEquals("https://platform-dev.example/store/6", shadowOf(web).getLastLoadedUrl());
        // The foreign link leaves as a started intent whose data is the URL.
        assertEquals("https://news.example/today", started(bsh).getDataString());
        // call_Share is reachable from the page's script through the android object; an empty JSON
        // object must not close the screen.
        bsh.call_Share("{}");
        waitFor(() -> true);
        assertTrue(!bsh.isFinishing());
    }

    @Test
    public void meiYYShopRedirectCarriesTheSessionAndBackLeaves() throws Exception {
        Accounts.signIn();
        // The session is read after sign-in because the redirect URL must carry exactly this
        // token.
        String session = PreferenceUtils.getPrefString(org.robolectric.RuntimeEnvironment.getApplication(), "session", "");
        ActivityController<MeiYYShopActivity> c = Robolectric.buildActivity(MeiYYShopActivity.class).setup();
        MeiYYShopActivity shop = c.get();
        assertEquals("美吖吖商城", ((TextView) shop.findViewById(R.id.tv_title)).getText().toString());
        String url = shadowOf((WebView) shop.findViewById(R.id.wv_meiyy)).getLastLoadedUrl();
        assertEquals(System.getProperty("eshop.server") + "shopRedirect?token=" + session, url);
        // What the web view loads there (Robolectric's web view fetches nothing): the store, signed in.
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, page.code());
            String html = page.body().string();
            assertTrue(html, html.contains("美吖吖商城") && html.contains("欢迎，小鲜") && html.contains("五常大米"));
        }
        click(shop.findViewById(R.id.tv_back));
        assertTrue(shop.isFinishing());
        // After the back click has finished the screen, the controller walks it through pause,
        // stop and destroy.
        c.pause().stop().destroy();
    }
}
