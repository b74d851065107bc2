/*
 * Checks the Mine tab of MainActivity when signed in and when signed out. mineTab opens the main
 * screen, switches to the third tab and drains the main looper; menu reads the entry names from
 * the MineMenuAdapter behind rv_content. Profile, wallet and menu data arrive asynchronously, so
 * each shown value is awaited with waitFor before taps check which activity the tab starts.
 */
package com.lorvabex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lorvabex.adapter.MineMenuAdapter;
import com.lorvabex.bean.MineMenuBean;
import com.lorvabex.eshop.IdentifyInfoActivity;
import com.lorvabex.eshop.MainActivity;
import com.lorvabex.eshop.MyUserActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.eshop.WxLoginActivity;
import com.lorvabex.live.LiveCenterShopActivity;
import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.Ui;
import com.lorvabex.util.PreferenceUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The Mine tab of MainActivity. */
public class LorvaBexMineFragmentV2Test extends AppTestCase {

    private static MainActivity mineTab() {
        MainActivity main = Ui.openMain(new Intent());
        // Index 2 is the Mine tab; idling the main looper runs the pending work so the tab's views
        // exist before any lookup.
        main.tabHost.setCurrentTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static List<String> menu(MainActivity main) {
        List<String> names = new ArrayList<>();
        // Reads the adapter's data rather than the visible rows, so entries scrolled off screen
        // still count.
        MineMenuAdapter adapter = (MineMenuAdapter) ((RecyclerView) main.findViewById(R.id.rv_content)).getAdapter();
        for (MineMenuBean item : adapter.getData()) names.add(item.getName());
        return names;
    }

    @Test
    public void signedInShowsProfileIdentityWalletAndStaffMenu() {
        Accounts.signIn();
        MainActivity main = mineTab();
        TextView identity = main.findViewById(R.id.tv_identify);
        assertTrue(waitFor(() -> "鲜味推客".equals(identity.getText().toString())));
        // The wallet balance must be digits, a dot and exactly two decimals, for example 12.50.
        assertTrue(waitFor(() -> ((TextView) main.findViewById(R.id.tv_coin)).getText().toString().matches("\\d+\\.\\d\\d")));
        assertTrue(waitFor(() -> menu(main).contains("我的配送单")));
        click(main.findViewById(R.id.cl_identify));
        Intent poster = started(main);
        assertEquals(IdentifyInfoActivity.class.getName(), poster.getComponent().getClassName());
        // The identity card passes the signed-in user's code as the identifyCode extra.
        assertEquals("U10001", poster.getStringExtra("identifyCode"));
        click(main.findViewById(R.id.cl_info));
        assertEquals(MyUserActivity.class.getName(), started(main).getComponent().getClassName());
        // the seeded user owns shop 1: a shop account, whose live icon opens the shop's live centre
        assertTrue(waitFor(() -> "2".equals(PreferenceUtils.getPrefString(main, "userType", ""))));
        click(main.findViewById(R.id.iv_live));
        assertEquals(LiveCenterShopActivity.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void signedOutShowsLoginPromptAndPanelsAskForLogin() {
        MainActivity main = mineTab();
        TextView nick = main.findViewById(R.id.tv_nick);
        assertTrue(waitFor(() -> "点击登录".equals(nick.getText().toString()) && menu(main).contains("我的预定")));
        // The delivery-slip entry shown when signed in is absent here, and the wallet panel sends
        // the user to the WeChat login instead.
        assertFalse(menu(main).contains("我的配送单"));
        click(main.findViewById(R.id.cl_coin));
        assertEquals(WxLoginActivity.class.getName(), started(main).getComponent().getClassName());
    }
}
