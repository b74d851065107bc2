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

/** Job 64: the old web store pages (BSH demo page with its JS object; MeiYY shop redirect). */
public class BshActivityTest extends AppTestCase {

    @Test
    public void demoStoreLoadsAndKeepsLinksInsideThePage() {
        BshActivity bsh = Robolectric.buildActivity(BshActivity.class).setup().get();
        WebView web = bsh.findViewById(R.id.web_bsh);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/store/5"));
        assertEquals(bsh, shadowOf(web).getJavascriptInterface("android"));
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals("javascript:choiceRlt('10000000000','4322')", shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://platform-dev.example/store/6"));
        assertEquals("https://platform-dev.example/store/6", shadowOf(web).getLastLoadedUrl());
        bsh.call_Share("{}");
        waitFor(() -> true);
        assertTrue(!bsh.isFinishing());
    }

    @Test
    public void meiYYShopRedirectCarriesTheSessionAndBackLeaves() {
        Accounts.signIn();
        String session = PreferenceUtils.getPrefString(org.robolectric.RuntimeEnvironment.getApplication(), "session", "");
        ActivityController<MeiYYShopActivity> c = Robolectric.buildActivity(MeiYYShopActivity.class).setup();
        MeiYYShopActivity shop = c.get();
        assertEquals("美吖吖商城", ((TextView) shop.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(shadowOf((WebView) shop.findViewById(R.id.wv_meiyy)).getLastLoadedUrl().endsWith("/shopRedirect?token=" + session));
        click(shop.findViewById(R.id.tv_back));
        assertTrue(shop.isFinishing());
        c.pause().stop().destroy();
    }
}
