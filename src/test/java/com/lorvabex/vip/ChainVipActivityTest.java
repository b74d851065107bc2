/*
 * Drives ChainVipActivity as a user would. Most tests open a bound card through open(), which
 * waits for its two shops, and read the cards left with left(). The others open a card from a scan
 * that is still to be bought. One test also binds shop 1 through ChainVipBindActivity, then
 * reopens the card to see the count fall and a second bind refused, so its steps must run in the
 * order given.
 */
package com.lorvabex.vip;

import com.lorvabex.testing.Ui;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lorvabex.base.ItemInfo;
import com.lorvabex.eshop.R;
import com.lorvabex.eshop.ShopDetailsActivity;
import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.Lists;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A chain card's shops; order at a bound shop; bind one more shop (ChainVipBindActivity). */
public class ChainVipActivityTest extends AppTestCase {
    /**
     * Set by open() or by the scan tests; JUnit builds a fresh instance for each test, so nothing
     * carries over.
     */
    private ChainVipActivity screen;
    private RecyclerView shops;

    /**
     * Runs before every test; the scan test that needs a user without a chain card signs in again
     * afterwards.
     */
    @Before
    public void signIn() {
        Accounts.signIn();
    }

    /**
     * Opens shop 1 with card 611 of group G1 in the BIND state. assertTrue fails if waitFor gives
     * up before the adapter holds exactly two shops.
     */
    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChainVipActivity.class)
                .putExtra("shopId", "1").putExtra("shopName", "老杭州火锅").putExtra("cardType", "4")
                .putExtra("userCardId", "611").putExtra("groupId", "G1").putExtra("statue", "BIND");
        screen = Robolectric.buildActivity(ChainVipActivity.class, intent).setup().get();
        shops = screen.findViewById(R.id.swipe_target);
        assertTrue(waitFor(() -> shops.getAdapter().getItemCount() == 2));
    }

    /**
     * Read as the number of shops the card can still bind: 1 before the bind below, 0 after it.
     */
    private String left() {
        return ((TextView) screen.findViewById(R.id.tv_num)).getText().toString();
    }

    @Test
    public void theShopsPageIsBoundAgainEachTimeItsViewComesBack() {
        open();
        for (int i = 0; i < 2; i++) {
            // Each commitNow detaches or attaches synchronously, so the fragment's view is torn
            // down and rebuilt twice before the shop name is read.
            screen.getSupportFragmentManager().beginTransaction().detach(screen.shopFragment).commitNow();
            screen.getSupportFragmentManager().beginTransaction().attach(screen.shopFragment).commitNow();
        }
        assertEquals("老杭州火锅", screen.shopFragment.tvShopName.getText().toString());
    }

    @Test
    public void withNoShopChosenOrderingAsksForOne() {
        open();
        // No row was tapped first, so no shop is chosen.
        click(screen.findViewById(R.id.tv_opt));
        assertEquals("请选择需要点餐的店铺!", Ui.toast());
    }

    @Test
    public void picksAShopNotYetBoundOrdersThereThenBindsIt() {
        open();
        assertEquals("1", left());
        click(Lists.row(shops, 1)); // 江南小馆, bound already
        assertEquals("该店铺已经绑定真香卡！", Ui.toast());
        // Row 0, shop 1, is not bound yet, so choosing it is allowed.
        click(Lists.row(shops, 0));
        click(screen.findViewById(R.id.tv_opt));
        // started returns the intent the screen launched, which names the shop's ordering screen
        // and carries its id.
        Intent order = started(screen);
        assertEquals(ShopDetailsActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("1", order.getStringExtra("shopId"));

        // These values repeat open()'s shopId, userCardId and shopName extras.
        ItemInfo shop = new ItemInfo();
        shop.setCode("1");
        shop.setUrl("611");
        shop.setType("老杭州火锅");
        ChainVipBindActivity bind = Robolectric.buildActivity(ChainVipBindActivity.class,
                new Intent().putExtra("ChainVipShopBean", shop)).setup().get();
        click(bind.findViewById(R.id.tv_sure));
        // The bind screen finishes once binding succeeds and starts BindSuccessActivity.
        assertTrue(waitFor(bind::isFinishing));
        assertEquals(BindSuccessActivity.class.getName(), started(bind).getComponent().getClassName());

        // Reopening fetches the count again: one bind takes it from 1 to 0.
        open();
        assertEquals("0", left());
        click(Lists.row(shops, 0));
        assertEquals("连锁卡数量不足,无法绑定店铺!", Ui.toast());
        // The same bind a second time is refused by the server, and the screen shows "绑定失败".
        ChainVipBindActivity again = Robolectric.buildActivity(ChainVipBindActivity.class,
                new Intent().putExtra("ChainVipShopBean", shop)).setup().get();
        click(again.findViewById(R.id.tv_sure));
        assertTrue(waitFor(() -> "绑定失败".equals(Ui.toast())));
    }

    @Test
    public void aScannedChainCardShowsItsShopsBeforeItIsBought() {
        // Replaces the @Before sign-in for this test only.
        Accounts.signInByCode("13900139000"); // who holds no chain card
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChainVipActivity.class)
                .putExtra("type", "4").putExtra("scanId", "602").putExtra("statue", "BUY");
        screen = Robolectric.buildActivity(ChainVipActivity.class, intent).setup().get();
        TextView opt = screen.findViewById(R.id.tv_opt);
        // The latest toast is the failure message, which shows why the price never appeared.
        assertTrue(Ui.toast(), waitFor(() -> opt.getText().toString().equals("￥99开通！")));
        shops = screen.findViewById(R.id.swipe_target);
        assertTrue(Ui.toast(), waitFor(() -> shops.getAdapter().getItemCount() == 2));
        // Lists.row lays the list out first, so row 1's texts exist to be read.
        assertTrue(texts(Lists.row(shops, 1)), texts(Lists.row(shops, 1)).contains("江南小馆"));
    }

    @Test
    public void aScannedChainCardBoughtUpToItsLimitCannotBeBoughtAgain() {
        Accounts.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChainVipActivity.class)
                .putExtra("type", "4").putExtra("scanId", "602").putExtra("statue", "BUY");
        screen = Robolectric.buildActivity(ChainVipActivity.class, intent).setup().get();
        TextView opt = screen.findViewById(R.id.tv_opt);
        // The default account has already bought this card up to its limit, so the button shows
        // that label instead of a price.
        assertTrue(waitFor(() -> opt.getText().toString().equals("购买已达上限")));
        click(opt);
        // After the tap no fragment is tagged "avator", so tapping the capped button opens
        // nothing.
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("avator"));
    }
}
