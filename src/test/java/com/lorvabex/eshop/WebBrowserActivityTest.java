/*
 * Follows the agreement link from the WeChat login screen into the in-app web page. The intent the
 * login screen starts is fed straight into a new WebBrowserActivity, whose title, loaded URL and
 * back button are then checked.
 */
package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorvabex.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The agreement and privacy pages that the login screens open. */
public class WebBrowserActivityTest extends AppTestCase {

    @Test
    public void loginAgreementLinkShowsTheAgreementPage() {
        WxLoginActivity login = Robolectric.buildActivity(WxLoginActivity.class, new Intent()).setup().get();
        click(login.findViewById(R.id.tv_agreement));
        Intent intent = started(login);
        WebBrowserActivity page = Robolectric.buildActivity(WebBrowserActivity.class, intent).setup().get();
        assertEquals("鲜味家用户协议", ((TextView) page.findViewById(R.id.title_text_tv)).getText().toString());
        WebView web = page.findViewById(R.id.mWebView);
        // Only the path suffix is checked, so the test does not depend on the host the loaded URL
        // starts with.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/w/agreement/agreement.html"));
        click(page.findViewById(R.id.title_left_btn));
        assertTrue(page.isFinishing());
    }
}
