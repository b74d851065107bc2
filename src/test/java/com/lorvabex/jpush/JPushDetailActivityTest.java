/*
 * Opens the push detail screen with a title, content and JSON extras naming a type and URL, checks
 * the title and the loaded URL, then fires onPageFinished by hand because the test WebView loads
 * nothing. For type 2 with a signed-in user, the page must then receive a
 * javascript:autoLogin(...) call carrying the account's phone.
 */
package com.lorvabex.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorvabex.eshop.R;
import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

/** A push's web detail; type 2 signs the user into the points shop once the page is loaded. */
public class JPushDetailActivityTest extends AppTestCase {
    private static final String URL = "https://h5.example/mall/activity";

    private static WebView open(String type) {
        Intent intent = new Intent().putExtra("title", "积分活动").putExtra("content", "来领积分")
                .putExtra("extras", "{\"type\":\"" + type + "\",\"url\":\"" + URL + "\"}");
        JPushDetailActivity detail = Robolectric.buildActivity(JPushDetailActivity.class, intent).setup().get();
        assertEquals("积分活动", ((TextView) detail.findViewById(R.id.title_text_tv)).getText().toString());
        WebView web = detail.findViewById(R.id.wv_content);
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        // the page finishes loading as it would on a device
        shadowOf(web).getWebViewClient().onPageFinished(web, URL);
        return web;
    }

    @Test
    public void autoLoginPushPassesTheShopSignInToThePage() {
        Accounts.signIn();
        ShadowWebView web = shadowOf(open("2"));
        // The script call must become the last URL the shadow recorded, after the page URL itself.
        assertTrue(waitFor(() -> web.getLastLoadedUrl().startsWith("javascript:autoLogin(")));
        assertTrue(web.getLastLoadedUrl().contains(Accounts.PHONE));
    }
}
