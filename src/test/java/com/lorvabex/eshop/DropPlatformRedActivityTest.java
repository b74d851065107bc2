/*
 * The first test checks that tapping the red packet image while signed in starts the card wallet
 * and closes the pop-up. The second test picks the first shop from a city's list, opens that
 * shop's packet list and taps the first packet, which starts the web page. It then fetches the
 * page over HTTP, posts the grab form twice, and reopens the list to see one packet fewer. The
 * shop and packet ids reach the grab form through preferences saved by the list screen.
 */
package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.lorvabex.CardModule.MyCardActivity;
import com.lorvabex.bean.HomeRedShopVo;
import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.Ui;
import com.lorvabex.util.ApiUrls;
import com.lorvabex.util.Config;
import com.lorvabex.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import okhttp3.FormBody;

/** The platform red packet pop-up and the shops that still hand out red packets. */
public class DropPlatformRedActivityTest extends AppTestCase {

    @Test
    public void signedInTapOpensTheWallet() {
        Accounts.signIn();
        DropPlatformRedActivity a = Robolectric.buildActivity(DropPlatformRedActivity.class).setup().get();
        click(a.findViewById(R.id.iv_redpacket));
        assertEquals(MyCardActivity.class.getName(), started(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void redPacketShopsLeadToTheShopsRedPacketsAndItsPageClaimsOne() throws Exception {
        Accounts.signIn();
        HomeRedPackageActivity a = Robolectric.buildActivity(HomeRedPackageActivity.class, new Intent().putExtra("cityId", "1")).setup().get();
        ListView shops = a.findViewById(R.id.swipe_target);
        // The latest toast is passed as the failure message, so a load error shows up if the list
        // stays empty.
        assertTrue(Ui.toast(), waitFor(() -> shops.getAdapter() != null && shops.getAdapter().getCount() > 0));
        HomeRedShopVo shop = (HomeRedShopVo) shops.getAdapter().getItem(0);
        // A null view is passed, and the click is identified only by position 0.
        shops.performItemClick(null, 0, 0);
        Intent open = started(a);
        assertEquals(shop.getId(), open.getStringExtra("shopId"));

        HomeRedListDeilActivity d = Robolectric.buildActivity(HomeRedListDeilActivity.class, open).setup().get();
        ListView reds = d.findViewById(R.id.mListView);
        assertTrue(Ui.toast(), waitFor(() -> reds.getAdapter() != null && reds.getAdapter().getCount() > 0));
        reds.performItemClick(null, 0, 0);
        Intent page = started(d);
        assertEquals(GoToNextActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(ApiUrls.RED_PACKAGE_PAGE, page.getStringExtra("url"));
        // Opening a packet also stores the shop id in preferences.
        assertEquals(shop.getId(), PreferenceUtils.getPrefString(RuntimeEnvironment.getApplication(), "shopId", ""));

        // the page takes the ids the list stored through the app's getter bridge, and its button claims the packet
        String url = Config.server(page.getStringExtra("url"));
        // Passing null as the form fetches the page itself, and the assertion prints the HTML if
        // either marker is missing.
        String html = http(url, null);
        assertTrue(html, html.contains("getter.getter('redId','onRedId')") && html.contains("action=\"grab\""));
        String redId = PreferenceUtils.getPrefString(RuntimeEnvironment.getApplication(), "redId", "");
        FormBody form = new FormBody.Builder().add("redId", redId).add("shopId", shop.getId())
                .add("userId", PreferenceUtils.getPrefString(RuntimeEnvironment.getApplication(), "userId", "")).build();
        // The grab endpoint sits beside the page. Everything up to the last slash is kept and
        // "grab" is appended, so a page at a/b/page.html posts to a/b/grab.
        String grab = url.substring(0, url.lastIndexOf('/') + 1) + "grab";
        assertTrue(http(grab, form).contains("领取成功"));
        // The same form posted a second time is refused as already claimed.
        assertTrue(http(grab, form).contains("您已领取过该红包"));
        HomeRedListDeilActivity left = Robolectric.buildActivity(HomeRedListDeilActivity.class, open).setup().get();
        ListView rest = left.findViewById(R.id.mListView);
        // A fresh list screen must show exactly one packet fewer than the first, because the
        // claimed packet drops out.
        assertTrue(waitFor(() -> rest.getAdapter() != null && rest.getAdapter().getCount() == reds.getAdapter().getCount() - 1));
    }
}
