/*
 * Checks that the points shop page loads hidden and becomes visible when the page-finished
 * callback runs. After that, a javascript:autoLogin call follows, carrying the signed-in user's
 * name and sign. Without a sign-in no such call follows, and the last loaded URL stays the page
 * itself.
 */
package com.lorvabex.bshweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.lorvabex.eshop.R;
import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The points shop page logs the user in by the app's auto-login once it has loaded. */
public class BshScoreShopActivityTest extends AppTestCase {

    @Test
    public void afterThePageLoadsItReceivesTheUsersShopLogin() {
        Accounts.signIn();
        BshScoreShopActivity shop = Robolectric.buildActivity(BshScoreShopActivity.class).setup().get();
        WebView web = shop.findViewById(R.id.wv_content);
        // The shadow records the last URL handed to the WebView, here the store page ending in
        // /store/5.
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page, page.endsWith("/store/5"));
        assertEquals(View.INVISIBLE, web.getVisibility());
        // onPageFinished is called by hand because no real page loads under Robolectric. The login
        // call arrives afterwards, not at once, hence the wait.
        shadowOf(web).getWebViewClient().onPageFinished(web, page);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertTrue(waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:autoLogin(")));
        String js = shadowOf(web).getLastLoadedUrl();
        // The login JSON is escaped inside the script string, so the username appears between
        // backslash-escaped quotes.
        assertTrue(js, js.contains("\\\"username\\\":\\\"" + Accounts.PHONE + "\\\"") && js.contains("sign"));
    }

    @Test
    public void anUnknownAccountGetsNoLogin() {
        BshScoreShopActivity shop = Robolectric.buildActivity(BshScoreShopActivity.class).setup().get();
        WebView web = shop.findViewById(R.id.wv_content);
        String page = shadowOf(web).getLastLoadedUrl();
        shadowOf(web).getWebViewClient().onPageFinished(web, page);
        // The condition never holds, so this wait only lets time pass and its result is ignored.
        waitFor(() -> false);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
    }
}
