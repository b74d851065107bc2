/*
 * Checks the coin wallet against the purse reply read through PlacedOrders.post: the balance
 * shown, the transfer form's checks, a one-coin transfer and the record it leaves, and a recharge
 * whose price and cash back both reach the purse. The TransferActivity field t is set in the first
 * test and used by transfer, which fills the three fields, taps the button and returns the latest
 * toast. recharge opens the recharge screen and waits for its two items.
 */
package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvabex.ShopMovements.MyCoinDetailActivity;
import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.PlacedOrders;
import com.lorvabex.testing.Ui;


import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The coin wallet: balance, a transfer to another account, the records. */
public class MyCoinActivityTest extends AppTestCase {

    /**
     * Null until the first test builds the transfer screen; transfer needs it set.
     */
    private TransferActivity t;

    private String transfer(String tel, String again, String coins) {
        ((EditText) t.findViewById(R.id.edt_tel)).setText(tel);
        ((EditText) t.findViewById(R.id.edt_tel_repeat)).setText(again);
        ((EditText) t.findViewById(R.id.edt_coinNumber)).setText(coins);
        click(t.findViewById(R.id.tv_transfer));
        // Returns the toast right after the click; for results that need a confirm dialog and a
        // server reply, the caller confirms and waits on its own.
        return Ui.toast();
    }

    @Test
    public void transferChecksTheFormThenMovesCoins() throws Exception {
        Accounts.signIn();
        String coins = PlacedOrders.post("promotion/purse/coinNum", new JSONObject()).getString("coinNum");
        MyCoinActivity a = Robolectric.buildActivity(MyCoinActivity.class,
                new Intent().putExtra("CoinNum", coins).putExtra("isHasBackCoin", "0")).setup().get();
        assertEquals(coins, ((TextView) a.findViewById(R.id.tv_coin_number)).getText().toString());
        click(a.findViewById(R.id.tv_transfer));
        Intent next = started(a);
        assertEquals(coins, next.getStringExtra("CoinNum"));
        t = Robolectric.buildActivity(TransferActivity.class, next).setup().get();

        // A mismatched repeat phone is refused on the form, with no dialog.
        assertEquals("两次输入手机号不相同，请重新输入！", transfer("13900139000", "13900139001", "1"));
        // One more than the balance, so "10" becomes "11.0", is refused as not enough coins.
        assertEquals("当前可用美贝不足！", transfer("13900139000", "13900139000", String.valueOf(Double.parseDouble(coins) + 1)));
        transfer("13700000000", "13700000000", "1");
        // An unknown account still gets the confirm dialog; the refusal comes from the server
        // reply.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.positive));
        assertTrue(waitFor(() -> "对方账号不存在".equals(Ui.toast())));

        transfer("13900139000", "13900139000", "1");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.positive));
        assertTrue(Ui.toast(), waitFor(() -> "转账成功！".equals(Ui.toast())));
        // The balance falls by exactly the one coin sent, within 0.001.
        assertEquals(Double.parseDouble(coins) - 1,
                Double.parseDouble(PlacedOrders.post("promotion/purse/coinNum", new JSONObject()).getString("coinNum")), 0.001);

        MyCoinDetailActivity d = Robolectric.buildActivity(MyCoinDetailActivity.class).setup().get();
        ListView records = d.findViewById(R.id.swipe_target);
        assertTrue(waitFor(() -> records.getAdapter() != null && records.getAdapter().getCount() > 0));
        boolean listed = false;
        for (int i = 0; i < records.getAdapter().getCount(); i++) {
            String row = texts(records.getAdapter().getView(i, null, records));
            // |= keeps the flag once any row shows the transfer to that phone with the amount in
            // two decimals.
            listed |= row.contains("转给 13900139000") && row.contains("-1.00");
        }
        assertTrue(listed);
    }

    @Test
    public void boughtCoinsAndTheirCashBackReachThePurse() throws Exception {
        Accounts.signIn();
        double before = Double.parseDouble(PlacedOrders.post("promotion/purse/coinNum", new JSONObject()).getString("coinNum"));
        RechargeActivity r = recharge();
        GridView items = r.findViewById(R.id.gridView);
        // Before today's purchase, item 1 carries no once-a-day note.
        assertFalse(texts(items.getAdapter().getView(1, null, items)).contains("每人每天限充值一次"));
        items.performItemClick(null, 1, 1);
        click(r.findViewById(R.id.tv_pay));
        // Robolectric has no WeChat installed, so the app toasts that; weChatPaid then reports
        // what the payer was charged.
        assertTrue(Ui.toast(), waitFor(() -> String.valueOf(Ui.toast()).startsWith("您未安装微信")));

        assertEquals(100, weChatPaid(), 0.001); // the payer charged the item's price
        assertTrue(waitFor(() -> {
            Intent next = shadowOf(r).peekNextStartedActivity();
            return next != null && RechargeOkActivity.class.getName().equals(next.getComponent().getClassName());
        }));

        JSONObject purse = PlacedOrders.post("promotion/purse/coinNum", new JSONObject());
        // 100 bought plus 5 cash back adds 105 to the purse.
        assertEquals(before + 105, purse.getDouble("coinNum"), 0.001);
        MyCoinActivity a = Robolectric.buildActivity(MyCoinActivity.class, new Intent().putExtra("CoinNum", purse.getString("coinNum"))
                .putExtra("isHasBackCoin", purse.getString("isHasBackCoin")).putExtra("backCoinNum", purse.getDouble("backCoinNum"))).setup().get();
        // The cash back of 5 is shown from a double as "5.0".
        assertEquals("5.0", ((TextView) a.findViewById(R.id.tv_back)).getText().toString());
        click(a.findViewById(R.id.tv_desc));
        RewardActivity rewards = Robolectric.buildActivity(RewardActivity.class, started(a)).setup().get();
        ListView list = rewards.findViewById(R.id.swipe_target);
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 1));
        // The single reward record shows the cash back as 5.00.
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("5.00"));

        // the large item once a day
        RechargeActivity again = recharge();
        GridView today = again.findViewById(R.id.gridView);
        // Reloaded after the purchase, item 1 now shows the once-a-day note.
        assertTrue(texts(today.getAdapter().getView(1, null, today)).contains("每人每天限充值一次"));
    }

    private static RechargeActivity recharge() {
        RechargeActivity r = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        GridView items = r.findViewById(R.id.gridView);
        // The failure message is the latest toast, so a failed item request shows its reason.
        assertTrue(Ui.toast(), waitFor(() -> items.getAdapter().getCount() == 2));
        return r;
    }
}
