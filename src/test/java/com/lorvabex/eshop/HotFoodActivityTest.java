package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.PlacedOrders;
import com.lorvabex.testing.Ui;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 41: a coupon that friends help unlock: its countdown, sharing it, an expired one. */
public class HotFoodActivityTest extends AppTestCase {

    private static HotFoodActivity open(String cardno) {
        return Robolectric.buildActivity(HotFoodActivity.class, new Intent().putExtra("id", cardno)).setup().get();
    }

    @Test
    public void freshCouponCountsDownWaitingForHelp() throws Exception {
        Accounts.signIn();
        String cardno = held("801");
        if (cardno == null) {
            PlacedOrders.post("app-node/nodeCard/obtain", new JSONObject().put("cardId", "801"));
            cardno = held("801");
        }

        HotFoodActivity a = open(cardno);
        TextView count = a.findViewById(R.id.tv_status_count);
        assertTrue(Ui.toast(), waitFor(() -> count.getText().toString().equals("剩余：1人")));
        assertEquals(View.VISIBLE, a.findViewById(R.id.cl_status).getVisibility());
    }

    @Test
    public void expiredCouponSaysSo() {
        Accounts.signIn();
        HotFoodActivity a = open("C9001");
        assertTrue(Ui.toast(), waitFor(() -> a.findViewById(R.id.cl_status_fail).getVisibility() == View.VISIBLE));
        click(a.findViewById(R.id.tv_status_go));
        assertTrue(Ui.toast(), waitFor(() -> "助力已过期".equals(Ui.toast())));
    }

    /** The number of my coupon of that kind, if I hold one. */
    private static String held(String cardId) throws Exception {
        JSONArray mine = PlacedOrders.post("qmsorder/activity/userCouponList", new JSONObject()).getJSONArray("rows");
        for (int i = 0; i < mine.length(); i++) if (cardId.equals(mine.getJSONObject(i).getString("cardId"))) return mine.getJSONObject(i).getString("cardno");
        return null;
    }
}
