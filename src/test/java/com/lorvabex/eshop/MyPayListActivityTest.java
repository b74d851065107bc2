/*
 * Covers the red-packet screens. One test scans MyPayListActivity's rows for the platform label
 * and checks that tapping that row starts nothing. The other claims packets 402 and 403 for shop
 * 1, deletes 402 in RedListActivity and confirms the activity index endpoint no longer lists it.
 * It then follows 403's row into RedListDeilActivity using the intent that row started, clears the
 * shop's packets through the title button and dialog, and checks both the list and
 * shopRedPackets() go from one to zero. held maps a packet id to its adapter position.
 */
package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.PlacedOrders;
import com.lorvabex.testing.Ui;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** My red packets (a platform one opens no shop), deleting one, and clearing a shop's packets. */
public class MyPayListActivityTest extends AppTestCase {

    @Test
    public void listsMyPlatformRedPacket() {
        Accounts.signIn();
        MyPayListActivity a = Robolectric.buildActivity(MyPayListActivity.class).setup().get();
        ListView list = a.findViewById(R.id.swipe_target);
        assertTrue(Ui.toast(), waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        int platform = -1;
        // Keeps the last matching index; platform stays -1 when no row carries the platform label.
        for (int i = 0; i < list.getAdapter().getCount(); i++) if (texts(list.getAdapter().getView(i, null, list)).contains("平台红包")) platform = i;
        assertTrue(platform >= 0);
        // a platform packet belongs to no shop: tapping it opens none
        list.performItemClick(null, platform, platform);
        // The assertion expects started to give null when the click launched no activity.
        assertNull(started(a));
    }

    private static JSONArray shopRedPackets() throws Exception {
        // Reads the info array under shopRedPackageList for shop 1, whose length is checked before
        // and after clearing.
        return PlacedOrders.post("redPackage/indexShopRed.do", new JSONObject().put("shopId", "1")).getJSONObject("shopRedPackageList").getJSONArray("info");
    }

    @Test
    public void deletedRedPacketIsGoneThenAShopsPacketsAreCleared() throws Exception {
        Accounts.signIn();
        // Both ids are claimed in one call so each step has a packet: 402 is deleted and 403 leads
        // to the shop's list.
        PlacedOrders.post("red/oneKeyGetAll", new JSONObject().put("shopId", "1").put("wxRpIdsStr", "[402,403]"));
        RedListActivity a = Robolectric.buildActivity(RedListActivity.class).setup().get();
        ListView list = a.findViewById(R.id.mListView);
        // The adapter can be set before the claimed packets show up, so the wait also requires 402
        // to be held.
        assertTrue(Ui.toast(), waitFor(() -> list.getAdapter() != null && held(list, "402") >= 0));
        // held is called again at click time so the position matches the adapter as it is then.
        click(list.getAdapter().getView(held(list, "402"), null, list).findViewById(R.id.text_delete));
        assertTrue(waitFor(() -> "删除成功".equals(Ui.toast())));
        assertFalse(PlacedOrders.post("redPackage/indexActivity.do", new JSONObject()).toString().contains("\"id\":\"402\""));

        // the shop's own list of my packets, and clearing it
        click(list.getAdapter().getView(held(list, "403"), null, list).findViewById(R.id.mRelativeLayout));
        Intent shop = started(a);
        assertEquals("1", shop.getStringExtra("shopId"));
        RedListDeilActivity d = Robolectric.buildActivity(RedListDeilActivity.class, shop).setup().get();
        ListView mine = d.findViewById(R.id.mListView);
        // One packet is expected to be left for shop 1 once 402 has been deleted.
        assertTrue(Ui.toast(), waitFor(() -> mine.getAdapter() != null && mine.getAdapter().getCount() == 1));
        assertEquals(1, shopRedPackets().length());
        click(d.findViewById(R.id.title_right_btn));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> mine.getAdapter().getCount() == 0));
        assertEquals(0, shopRedPackets().length());
    }

    /**
     * Casts each item to RedPackVo and returns the first position whose id equals the given
     * string, or -1 when none does; callers must not use -1 as a position.
     */
    private static int held(ListView list, String id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (id.equals(((com.lorvabex.bean.RedPackVo) list.getAdapter().getItem(i)).getId())) return i;
        return -1;
    }
}
