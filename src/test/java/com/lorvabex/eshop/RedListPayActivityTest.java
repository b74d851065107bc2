/*
 * Checks the coupon picker reached from the payment screen. payment obtains card 801 on the server
 * before placing the order. picker taps the hidden coupon row and builds RedListPayActivity from
 * the intent it starts. The chosen coupon reaches the payment screen by passing the picker's
 * result to receiveResult. The first test pays by coins and checks on the server that the 20
 * discount was recorded, the coins fell by payCoin and the shop's coupons are gone. The second
 * signs in another phone, whose one-dish bill is offered nothing.
 */
package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.PlacedOrders;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** A coupon picked for the payment lowers what is paid, and the server spends it. */
public class RedListPayActivityTest extends AppTestCase {

    /** The payment of an order of the first dishes of shop 1; the signed-in user claimed the shop's 满100减20 first. */
    private static PayMentActivity payment(int... rows) throws Exception {
        // Card 801 is obtained for the signed-in user, so the sign-in must come before this call.
        PlacedOrders.post("app-node/nodeCard/obtain", new JSONObject().put("cardId", "801"));
        return PayMentActivityTest.paymentOf(rows);
    }

    /**
     * The intent picker started, kept so the picker's result can be delivered back against it.
     */
    private Intent asked;

    /** The coupon row is hidden on this screen; its tap is what opens the picker. */
    private RedListPayActivity picker(PayMentActivity pay) {
        click(pay.findViewById(R.id.mRelativeLayout_card));
        asked = started(pay);
        return Robolectric.buildActivity(RedListPayActivity.class, asked).setup().get();
    }

    private static String payText(PayMentActivity pay) {
        return ((TextView) pay.findViewById(R.id.tv_pay)).getText().toString();
    }

    private static double toPay(PayMentActivity pay) {
        return PayMentActivityTest.amount(pay, R.id.tv_pay);
    }

    @Test
    public void aPickedCouponLowersWhatTheCoinsPay() throws Exception {
        Accounts.signIn();
        PayMentActivity pay = payment(0, 1, 2);
        double before = toPay(pay);
        RedListPayActivity picker = picker(pay);
        ListView cards = picker.findViewById(R.id.mListView), coupons = picker.findViewById(R.id.mListView199);
        // Both lists load asynchronously; exactly one card and one coupon entry are expected.
        assertTrue(waitFor(() -> cards.getAdapter().getCount() == 1 && coupons.getAdapter().getCount() == 1));
        // Selecting the card fills tv_discount with its deduction, 可抵扣20.0元 for the 满100减20 card.
        cards.performItemClick(cards.getAdapter().getView(0, null, cards), 0, 0);
        assertTrue(waitFor(() -> ((TextView) picker.findViewById(R.id.tv_discount)).getText().toString().equals("可抵扣20.0元")));
        // Tapping the coupon row's receive button closes the picker with result code 300.
        click(coupons.getAdapter().getView(0, null, coupons).findViewById(R.id.text_receive_card));
        assertTrue(picker.isFinishing());
        assertEquals(300, shadowOf(picker).getResultCode());

        // The picker's result is delivered to the payment screen explicitly, against the intent
        // the payment screen started.
        shadowOf(pay).receiveResult(asked, 300, shadowOf(picker).getResultIntent());
        assertTrue(waitFor(() -> ((TextView) pay.findViewById(R.id.text_card_name)).getText().toString().equals("满100减20")));
        // The coupon takes 20 off, so a payment of 120 before drops to 100.
        assertEquals(before - 20, toPay(pay), 0.001);

        double coins = coins();
        click(pay.findViewById(R.id.ll_coinPay));
        assertTrue(payText(pay).startsWith("美贝支付"));
        assertEquals(OrderResultActivityV2.class.getName(), PayMentActivityTest.paid(pay).getComponent().getClassName());
        JSONObject order = PlacedOrders.post("order/c/orderDetailAll", new JSONObject().put("id", pay.getIntent().getStringExtra("orderId")));
        assertEquals("20.00", order.getString("cardDiscountMoney"));
        // coins() is read once before paying and once after, and the balance afterwards must be
        // the earlier balance less payCoin.
        assertEquals(coins - order.getDouble("payCoin"), coins(), 0.001);
        // The spent coupon no longer appears among shop 1's coupons.
        assertEquals(0, PlacedOrders.post("qmsorder/activity/qmsCoupons", new JSONObject().put("shopId", "1")).getJSONArray("coupons").length());
    }

    @Test
    public void aBillUnderTheCouponsMinimumIsOfferedNone() throws Exception {
        // Signs in another phone by code; payment then obtains card 801 for that account.
        Accounts.signInByCode("13900139000");
        PayMentActivity pay = payment(0);
        String before = payText(pay);
        RedListPayActivity picker = picker(pay);
        ListView cards = picker.findViewById(R.id.mListView), coupons = picker.findViewById(R.id.mListView199);
        // The wait's result is not asserted because empty lists are the expected outcome, so the
        // wait may run out before the count check.
        waitFor(() -> cards.getAdapter().getCount() > 0);
        assertEquals(0, cards.getAdapter().getCount() + coupons.getAdapter().getCount());
        click(picker.findViewById(R.id.title_left_btn));
        assertTrue(picker.isFinishing());
        // Leaving by the back button must leave the pay text unchanged.
        assertEquals(before, payText(pay));
    }

    private static double coins() throws Exception {
        return PlacedOrders.post("promotion/purse/coinNum", new JSONObject()).getDouble("coinNum");
    }
}
