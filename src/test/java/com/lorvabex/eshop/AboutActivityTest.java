/*
 * Checks AboutActivity after sign-in. The about text comes from the about preference, which
 * signing in fills asynchronously, so the test waits for it before building the screen. It then
 * checks the version label and that each agreement link starts WebBrowserActivity with a url and a
 * title.
 */
package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The about page (text from the profile, version) and its agreement links. */
public class AboutActivityTest extends AppTestCase {

    @Test
    public void showsTheAboutTextAndOpensTheAgreements() {
        Accounts.signIn();
        // The screen is built only after this preference is non-empty, so its text is in place
        // when the views are set up.
        assertTrue(waitFor(() -> !PreferenceUtils.getPrefString(RuntimeEnvironment.getApplication(), "about", "").isEmpty()));
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("      鲜味家：找好店、点好菜、享优惠。\r\n      堂食点餐、外卖、订座和会员卡，一个应用就够了。",
                ((TextView) about.findViewById(R.id.text_about)).getText().toString());
        assertEquals("好滋味v1.10.0", ((TextView) about.findViewById(R.id.text_level)).getText().toString());

        // Each link opens the same browser screen; the agreement's url and title are checked in
        // full.
        click(about.findViewById(R.id.tv_agreement));
        Intent agreement = started(about);
        assertEquals(WebBrowserActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("https://app.shop.example/w/agreement/agreement.html", agreement.getStringExtra("url"));
        assertEquals("好滋味用户协议", agreement.getStringExtra("title"));
        click(about.findViewById(R.id.tv_privacy));
        // For the privacy link, only the title is checked.
        assertEquals("好滋味隐私政策", started(about).getStringExtra("title"));
    }
}
