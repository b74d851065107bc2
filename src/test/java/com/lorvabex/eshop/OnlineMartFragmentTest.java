/*
 * Hosts an OnlineMartFragment in a bare FragmentActivity and checks where its mall button leads.
 * Signed in, the title shows its tab label and the button starts BshShopActivity; signed out, the
 * button starts WxLoginActivity.
 */
package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.lorvabex.bshweb.BshShopActivity;
import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The online-mall tab's button opens the mall page, or the login first. */
/* The WeChat SDK's classes carry no stack maps; Robolectric's instrumentation writes them. */
public class OnlineMartFragmentTest extends AppTestCase {

    private static FragmentActivity host(OnlineMartFragment tab) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction at once, so the fragment's view exists when the test
        // calls getView() right after.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return host;
    }

    @Test
    public void signedInTheButtonOpensTheMall() {
        Accounts.signIn();
        OnlineMartFragment tab = new OnlineMartFragment();
        FragmentActivity host = host(tab);
        assertEquals("发现", ((TextView) tab.getView().findViewById(R.id.title_text_tv)).getText().toString());
        click(tab.getView().findViewById(R.id.rl_olinemart));
        assertEquals(BshShopActivity.class.getName(), started(host).getComponent().getClassName());
    }

    @Test
    public void signedOutTheButtonAsksForTheLogin() {
        // With no signIn call, the test relies on the base test case starting signed out.
        OnlineMartFragment tab = new OnlineMartFragment();
        FragmentActivity host = host(tab);
        click(tab.getView().findViewById(R.id.rl_olinemart));
        assertEquals(WxLoginActivity.class.getName(), started(host).getComponent().getClassName());
    }
}
