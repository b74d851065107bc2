/*
 * Opens a shop's stored-value card through CzkProtocolActivity, recharges it, and follows the
 * result into my cards, the card's detail and its records. Recharging always stops at the toast
 * that WeChat is not installed. rechargePaid then has the server count the recharge as paid, so
 * later screens see its balance and dishes. Taps that NoFastClickUtils guards come after
 * Cart.pause, so they are not dropped as too quick. Tests may share one card, so they check only
 * relative amounts or the newest record.
 */
package com.lorvabex.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvabex.eshop.R;
import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.PlacedOrders;
import com.lorvabex.testing.Ui;
import com.lorvabex.testing.Lists;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Open a shop's stored-value card under its protocol, then recharge it (WeChat Pay: unpaid); its records. */
public class CzkRechargeActivityTest extends AppTestCase {

    /**
     * Reads the text of every view inside a custom-view toast, so callers test with contains. With
     * no toast it returns "", so contains simply fails.
     */
    private static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null) return "";
        return t.getView() == null ? String.valueOf(ShadowToast.getTextOfLatestToast()) : texts(t.getView());
    }

    /**
     * Opens shop 1's recharge screen and waits until its three gears have loaded.
     */
    private static CzkRechargeActivity recharge() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CzkRechargeActivity.class)
                .putExtra("shopId", "1").putExtra("shopName", "老杭州火锅");
        CzkRechargeActivity screen = Robolectric.buildActivity(CzkRechargeActivity.class, intent).setup().get();
        RecyclerView gears = screen.findViewById(R.id.rv_content);
        assertTrue(waitFor(() -> gears.getAdapter().getItemCount() == 3));
        return screen;
    }

    @Test
    public void opensTheCardUnderItsProtocolThenRechargeEndsUnpaid() {
        Accounts.signInByCode("13900139000"); // the seeded user already holds this shop's card
        CzkRechargeActivity before = recharge();
        click(before.findViewById(R.id.tv_recharge));
        // This message arrives as a plain-text toast, so it is read directly rather than through
        // toast().
        assertTrue(waitFor(() -> "请先开通储值卡".equals(ShadowToast.getTextOfLatestToast())));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CzkProtocolActivity.class)
                .putExtra("shopId", "1").putExtra("shopName", "老杭州火锅").putExtra("protocol", "储值卡充值后仅限本店使用，余额不退。");
        CzkProtocolActivity protocol = Robolectric.buildActivity(CzkProtocolActivity.class, intent).setup().get();
        // Resets the guard's last tap time and moves the clock on one second; without this the tap
        // could be ignored.
        com.lorvabex.testing.Cart.pause();
        click(protocol.findViewById(R.id.tv_open));
        assertTrue(toast(), toast().contains("请先同意开卡协议"));
        // The agreement is accepted only here, between the first tap on tv_open, which is refused,
        // and the second.
        click(protocol.findViewById(R.id.ll_protocal));
        com.lorvabex.testing.Cart.pause();
        click(protocol.findViewById(R.id.tv_open));
        // Opening the card finishes the protocol screen and goes on to recharge the same shop.
        assertTrue(waitFor(protocol::isFinishing));
        Intent next = started(protocol);
        assertEquals(CzkRechargeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("shopId"));

        CzkRechargeActivity screen = recharge();
        com.lorvabex.testing.Cart.pause();
        click(screen.findViewById(R.id.tv_recharge));
        // The flow stops at the WeChat check, so nothing is paid and the new card's balance stays
        // 0.00.
        assertTrue(waitFor(() -> toast().contains("您未安装微信")));

        MyCardListActivity cards = Robolectric.buildActivity(MyCardListActivity.class).setup().get();
        RecyclerView list = cards.findViewById(R.id.rv_content);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 1));
        // Called only to lay the list out, so that texts(list) can read its rows.
        Lists.row(list, 0);
        assertTrue(texts(list), texts(list).contains("余额：￥0.00"));
        // Keeps the last row of view type 1. If no row has that type, card stays -1 and Lists.row
        // fails on the missing holder.
        int card = -1;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == 1) card = i;
        }
        click(Lists.row(list, card));
        Intent detail = started(cards);
        assertEquals(VipDetailRechargeCardActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("0.00", detail.getStringExtra("balance"));
    }

    /** Recharges of the gear whose words hold the money; only WeChat Pay's stand-in says it was paid. */
    private static void rechargePaid(String money) {
        // The gear is the first row whose texts contain the amount, so "100" also matches a row
        // reading "1000". The loop has no bound: an amount on no row runs past the list and fails
        // in Lists.row.
        CzkRechargeActivity screen = recharge();
        RecyclerView gears = screen.findViewById(R.id.rv_content);
        int gear = 0;
        while (!texts(Lists.row(gears, gear)).contains(money)) gear++;
        click(Lists.row(gears, gear));
        com.lorvabex.testing.Cart.pause();
        click(screen.findViewById(R.id.tv_recharge));
        assertTrue(waitFor(() -> toast().contains("您未安装微信")));
        // Called after the app stops at the WeChat toast, with the signed-in user's phone, so the
        // recharge counts as paid.
        com.lorvabex.server.Payers.paidOutside(Accounts.PHONE);
        // Clearing the toasts stops the next call's waitFor from matching this same WeChat toast
        // at once.
        ShadowToast.reset();
    }

    /** The stored-value card's detail, opened from its row in my cards. */
    private static VipDetailRechargeCardActivity myStoredValueCard() {
        MyCardListActivity cards = Robolectric.buildActivity(MyCardListActivity.class).setup().get();
        RecyclerView list = cards.findViewById(R.id.rv_content);
        // Waits for at least two rows before looking for the one of view type 1.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 2));
        int card = -1;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == 1) card = i;
        }
        click(Lists.row(list, card));
        // The detail screen is built from the very intent my cards started, as the user would
        // reach it.
        VipDetailRechargeCardActivity detail = Robolectric.buildActivity(VipDetailRechargeCardActivity.class, started(cards)).setup().get();
        return detail;
    }

    @Test
    public void theCardCountsTheDishesThatItsRechargesGearsGave() {
        Accounts.signIn();
        // The amounts pick gears by their words; the "300" gear is the one that gives a dish.
        rechargePaid("300"); // its gear gives a dish
        rechargePaid("100"); // and this one none

        VipDetailRechargeCardActivity detail = myStoredValueCard();
        android.widget.TextView dishes = detail.findViewById(R.id.tv_count_dishes);
        // One dish from the 300 gear and none from the 100 gear leaves "剩余1道菜".
        assertTrue(dishes.getText().toString(), waitFor(() -> "剩余1道菜".equals(dishes.getText().toString())));
    }

    @Test
    public void aPaymentFromTheCardIsInItsRecords() throws Exception {
        Accounts.signIn();
        // An unpaid dine-in order for one 18 beer, settled at once with payment "11" and 3 off.
        String order = PlacedOrders.place(false, false);
        PlacedOrders.post("order/c/updateOrder", new JSONObject().put("id", order).put("payment", "11").put("preferentialMoney", 3));

        VipDetailRechargeCardActivity detail = myStoredValueCard();
        click(detail.findViewById(R.id.rl_count));
        VipRechargeCardRecordActivity records = Robolectric.buildActivity(VipRechargeCardRecordActivity.class, started(detail)).setup().get();
        RecyclerView rows = records.findViewById(R.id.rv_content);
        assertTrue(waitFor(() -> ((BaseQuickAdapter) rows.getAdapter()).getData().size() >= 1));
        // the newest record, last after the card's header (another test of this class may have recharged it)
        String row = texts(Lists.row(rows, ((BaseQuickAdapter) rows.getAdapter()).getData().size()));
        // The record sits at index data.size() because the card's header takes position 0. The
        // amount follows from the order: 18 minus 3 off is 15.00.
        assertTrue(row, row.contains("-15.00") && row.contains("消费"));
    }

    @Test
    public void theRecordsGetTheBalancesFetchedAfterARecharge() {
        Accounts.signIn(); // holds shop 1's stored-value card
        // These balances are older than the server's, and the test expects the screen to replace
        // them with fetched ones.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VipDetailRechargeCardActivity.class)
                .putExtra("shopId", "1").putExtra("userCardId", "651").putExtra("shopName", "老杭州火锅")
                .putExtra("rechargeBalance", "200.00").putExtra("presentBalance", "20.00"); // as my cards showed them before
        org.robolectric.android.controller.ActivityController<VipDetailRechargeCardActivity> opened =
                Robolectric.buildActivity(VipDetailRechargeCardActivity.class, intent).setup();
        VipDetailRechargeCardActivity detail = opened.get();
        android.widget.TextView balance = detail.findViewById(R.id.tv_balance);
        assertTrue(waitFor(() -> balance.getText().toString().matches("余额：\\d.*")));
        // substring(3) drops the three characters "余额：" and keeps the amount, for example
        // "220.00".
        java.math.BigDecimal before = new java.math.BigDecimal(balance.getText().toString().substring(3));
        // The 100 gear adds 110 to the balance; the 10 is its bonus.
        rechargePaid("100"); // gives 10 more
        // Pausing and resuming runs onResume, which is where the screen fetches the balances
        // again.
        opened.pause().resume(); // back from the recharge
        // BigDecimal keeps the scale of the first operand: 220.00 plus 110 gives "余额：330.00", the
        // form the screen shows.
        String after = "余额：" + before.add(new java.math.BigDecimal("110"));
        assertTrue(balance.getText().toString(), waitFor(() -> after.equals(balance.getText().toString())));
        com.lorvabex.testing.Cart.pause();
        click(detail.findViewById(R.id.rl_count));
        Intent records = started(detail);
        assertEquals(VipRechargeCardRecordActivity.class.getName(), records.getComponent().getClassName());
        // The extras passed to the records screen must add up to the refreshed balance, not to the
        // ones the detail was opened with.
        assertEquals(after, "余额：" + new java.math.BigDecimal(records.getStringExtra("rechargeBalance"))
                .add(new java.math.BigDecimal(records.getStringExtra("presentBalance"))));
    }
}
