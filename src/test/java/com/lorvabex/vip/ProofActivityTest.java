/*
 * Walks one gift redemption across three screens for the account that holds same-city card 612.
 * The card screen's third tile opens the shop list, and the second shop there opens the proof
 * screen. On that screen, an empty phrase and a wrong phrase are each rejected with a toast before
 * the exact phrase is accepted. The test then reads the card's counts back from the server.
 */
package com.lorvabex.vip;

import com.lorvabex.testing.Ui;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvabex.eshop.ProofShopListActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.eshop.VipCard2Activity;
import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.Lists;
import com.lorvabex.testing.PlacedOrders;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A same-city card's wine tile leads to any of its shops, where the shop checks 礼品已领 and the gift is handed out. */
public class ProofActivityTest extends AppTestCase {

    /** The screen ignores a second tap within 500 ms. */
    private static void pauseBetweenTaps() {
        // 600 ms clears the 500 ms ignore window with 100 ms to spare, so the next tap is handled
        // rather than dropped.
        long end = System.currentTimeMillis() + 600;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void theWineTileLeadsToTheCardsShopsAndThePhraseHandsOutTheGift() throws Exception {
        Accounts.signInByCode("13900139000"); // holds the same-city card 612 with one bottle to take
        Intent mine = new Intent(RuntimeEnvironment.getApplication(), VipCard2Activity.class).putExtra("shopId", "1")
                .putExtra("shopName", "老杭州火锅").putExtra("cardName", "杭州同城卡").putExtra("cardType", "7").putExtra("userCardId", "612");
        VipCard2Activity card = Robolectric.buildActivity(VipCard2Activity.class, mine).setup().get();
        LinearLayout tiles = card.findViewById(R.id.ll_content);
        // The latest toast is the failure message, so a failed card load shows why the tiles never
        // arrived.
        assertTrue(Ui.toast(), waitFor(() -> tiles.getChildCount() == 3));
        // The wine tile is the last of the three, at index 2.
        View wine = tiles.getChildAt(2);
        assertTrue(texts(wine), texts(wine).contains("免费领1瓶酒(1/1)"));
        click(wine.findViewById(R.id.iv_image));
        Intent shops = started(card);
        assertEquals(ProofShopListActivity.class.getName(), shops.getComponent().getClassName());

        ProofShopListActivity list = Robolectric.buildActivity(ProofShopListActivity.class, shops).setup().get();
        RecyclerView rows = list.findViewById(R.id.swipe_target);
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 3));
        // Picks the second of the three shops, which the proof screen must then name as 江南小馆.
        click(Lists.row(rows, 1));
        click(list.findViewById(R.id.tv_opt));
        ProofActivity screen = Robolectric.buildActivity(ProofActivity.class, started(list)).setup().get();
        TextView shop = screen.findViewById(R.id.tv_shopName);
        assertTrue(waitFor(() -> shop.getText().toString().equals("江南小馆")));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_proof).getVisibility());

        EditText phrase = screen.findViewById(R.id.edt_proof);
        // The phrase is still empty here, so the first toast is the empty-input prompt.
        click(screen.findViewById(R.id.tv_commit));
        assertEquals("请输入核对文字！", Ui.toast());
        phrase.setText("已领");
        // Without this pause, the second tap lands inside the ignore window and no new toast
        // appears.
        pauseBetweenTaps();
        click(screen.findViewById(R.id.tv_commit));
        assertEquals("请输入[礼品已领]！", Ui.toast());

        phrase.setText("礼品已领");
        pauseBetweenTaps();
        click(screen.findViewById(R.id.tv_commit));
        assertTrue(waitFor(() -> screen.findViewById(R.id.ll_proofed).getVisibility() == View.VISIBLE));
        assertTrue(((TextView) screen.findViewById(R.id.tv_time)).getText().toString().startsWith("核销时间："));
        // the bottle is handed out; the dishes are left
        JSONObject left = PlacedOrders.post("ose/getUserOseCards", new JSONObject().put("userCardId", "612"));
        // The single bottle is used up, so the gift count drops from 1 to 0.
        assertEquals(0, left.getInt("giftSurplusQuantity"));
        // Redeeming the gift leaves the card's other remaining quantity at 4.
        assertEquals(4, left.getInt("surplusQuantity"));
    }
}
