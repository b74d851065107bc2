/*
 * Drives the promotion pop-up screen through Robolectric, choosing which pop-up appears with the
 * "type" intent extra. The first test signs in and waits for type "2" to fill its panel from the
 * server. It then closes that panel and checks that opening it again leaves the layout's own
 * wording. Next it checks that type "4" shows a coin count, opens the coin detail screen and
 * finishes, after which the server lists no type "4" tips. The second test checks that type "1"
 * shows its own panel, which opens the card screen. Within each method the steps depend on their
 * order, because closing a tip changes what later opens show.
 */
package com.lorvabex.ShopMovements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorvabex.CardModule.MyCardActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.PlacedOrders;
import com.lorvabex.testing.Ui;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The promotion pop-ups; a closed tip does not come back. */
public class ShopMoveActivityTest extends AppTestCase {

    /**
     * Runs the activity through create, start and resume with the given type extra, and returns
     * the live instance.
     */
    private static ShopMoveActivity open(String type) {
        return Robolectric.buildActivity(ShopMoveActivity.class, new Intent().putExtra("type", type)).setup().get();
    }

    private static String text(ShopMoveActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void tipsShowUntilClosed() throws Exception {
        Accounts.signIn();
        ShopMoveActivity a = open("2");
        // The current toast text is the failure message, so any error shown to the user appears in
        // the report.
        assertTrue(Ui.toast(), waitFor(() -> "满减优惠".equals(text(a, R.id.tv_fullCutName))));
        assertEquals("1 美贝抵 1 元", text(a, R.id.tv_coinDes));
        click(a.findViewById(R.id.tv_drop_close));
        assertTrue(waitFor(a::isFinishing));

        ShopMoveActivity again = open("2");
        // The reopened pop-up turns visible at once; only the name text shows whether it was
        // filled again.
        assertTrue(waitFor(() -> again.findViewById(R.id.main).getVisibility() == View.VISIBLE));
        // Not filled again: the panel keeps its layout word.
        assertEquals("满减券", text(again, R.id.tv_fullCutName));

        // the coin count is a tip of its own: it still shows, with my coins, until it is closed too
        ShopMoveActivity coins = open("4");
        assertTrue(Ui.toast(), waitFor(() -> "128.50".equals(text(coins, R.id.tv_number))));
        // The confirm tap both starts the coin detail screen and finishes the pop-up. The server
        // query afterwards finds no type "4" tip left.
        click(coins.findViewById(R.id.tv_sure));
        assertEquals(MyCoinDetailActivity.class.getName(), started(coins).getComponent().getClassName());
        assertTrue(waitFor(coins::isFinishing));
        assertEquals(0, PlacedOrders.post("qmsorder/activity/indexTip", new JSONObject().put("type", "4")).getJSONArray("tips").length());
    }

    @Test
    public void ninePointNineOpensTheWallet() {
        Accounts.signIn();
        ShopMoveActivity a = open("1");
        // For type "1" only the 9.9 panel is visible, and the main panel is gone.
        assertEquals(View.VISIBLE, a.findViewById(R.id.main9point9).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.main).getVisibility());
        click(a.findViewById(R.id.tv_goSee9point9));
        assertEquals(MyCardActivity.class.getName(), started(a).getComponent().getClassName());
    }
}
