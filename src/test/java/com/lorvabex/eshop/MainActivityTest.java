/*
 * Opens MainActivity through Ui.openMain and checks its three tabs. Choosing tab 1 starts login
 * when signed out or ShopActivity when signed in, and the selection then goes back to the tab
 * shown before. Launch extras with a title and an extras JSON are forwarded to
 * JPushDetailActivity, and without extras nothing starts. The main looper is idled so that posted
 * work runs before the asserts.
 */
package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lorvabex.bsh.ShopActivity;
import com.lorvabex.jpush.JPushDetailActivity;
import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.Ui;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The tab shell: tabs, the Mall tab, push extras, back twice to exit. */
public class MainActivityTest extends AppTestCase {

    private static MainActivity open(Intent intent) {
        return Ui.openMain(intent);
    }

    @Test
    public void mallTabSignedOutOpensLoginAndStaysOnHome() {
        MainActivity main = open(new Intent());
        assertEquals(3, main.tabHost.getTabWidget().getTabCount());
        main.tabHost.setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WxLoginActivity.class.getName(), started(main).getComponent().getClassName());
        // The selection falls back to home, tab 0.
        assertEquals(0, main.tabHost.getCurrentTab());
    }

    @Test
    public void mallTabSignedInOpensShopAndReturnsToMine() {
        Accounts.signIn();
        MainActivity main = open(new Intent());
        main.tabHost.setCurrentTab(2);
        main.tabHost.setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShopActivity.class.getName(), started(main).getComponent().getClassName());
        // The selection falls back to tab 2, the one chosen before tab 1.
        assertEquals(2, main.tabHost.getCurrentTab());
    }

    @Test
    public void pushExtrasAreHandedToTheDetailScreen() {
        String extras = "{\"type\":\"1\",\"url\":\"https://h5.example/news/1\"}";
        MainActivity main = open(new Intent().putExtra("title", "新品").putExtra("content", "上新了").putExtra("extras", extras));
        Intent detail = started(main);
        assertEquals(JPushDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("新品", detail.getStringExtra("title"));
        assertEquals(extras, detail.getStringExtra("extras"));
    }

    @Test
    public void withoutExtrasNoDetailOpens() {
        // A title alone is not enough; started returns null.
        assertNull(started(open(new Intent().putExtra("title", "新品"))));
    }

    @Test
    public void firstBackOnlyWarnsAndTheWarningLapsesAfterTwoSeconds() {
        MainActivity main = open(new Intent());
        main.onBackPressed();
        assertEquals("再按一次退出程序", Ui.toast());
        assertFalse(main.isFinishing());
        // 2100 ms is just past the two-second window, so the next press warns again instead of
        // finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // Cleared so the next check sees a fresh toast, not the first one.
        ShadowToast.reset();
        main.onBackPressed();
        assertEquals("再按一次退出程序", Ui.toast());
        assertFalse(main.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }
}
