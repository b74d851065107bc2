/*
 * Drives the payment screen for a placed order through each payment choice and checks the result
 * on screen and on the server. payment signs in and calls paymentOf. paymentOf places an order
 * from chosen menu rows through PlaceOrderActivityTest.place and builds the payment screen from
 * the intent that call returns. paid taps pay and returns the next screen's intent. The coin, card
 * and red-packet tests expect that intent to be OrderResultActivityV2. Cart.listed then expects
 * the order under 1 after a payment and under 0 when the wallet route ends unpaid. paymentOf,
 * amount and paid are reused by other test classes.
 */
package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.Cart;
import com.lorvabex.testing.PlacedOrders;
import com.lorvabex.util.ToastUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Pay an order. Coins and the stored-value card pay; WeChat Pay and Alipay end unpaid here. */
public class PayMentActivityTest extends AppTestCase {

    /**
     * Signs in first because paymentOf does not; row 0 orders a single dish.
     */
    private static PayMentActivity payment() {
        Accounts.signIn();
        return paymentOf(0);
    }

    /**
     * The order number travels in the payment intent's orderNo extra, which Cart.listed looks up.
     */
    private static String orderNo(PayMentActivity a) {
        return a.getIntent().getStringExtra("orderNo");
    }

    /**
     * Calls Cart.pause before the pay tap and Cart.next after it, the same sequence place uses. If
     * no next screen started, the assertion message is the latest toast text, or an empty string
     * when no toast exists, so a failure shows the screen's reason.
     */
    static Intent paid(PayMentActivity a) {
        Cart.pause();
        click(a.findViewById(R.id.tv_pay));
        Intent next = Cart.next(a);
        assertNotNull(ToastUtils.tv_toast == null ? "" : ToastUtils.tv_toast.getText().toString(), next);
        return next;
    }

    @Test
    public void coinsPayTheOrder() {
        PayMentActivity a = payment();
        a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)); // only back leaves
        assertFalse(a.isFinishing());
        // Choosing coins must relabel the pay button before paying, which the startsWith check
        // confirms.
        click(a.findViewById(R.id.ll_coinPay));
        assertTrue(((TextView) a.findViewById(R.id.tv_pay)).getText().toString().startsWith("美贝支付"));
        Intent result = paid(a);
        assertEquals(OrderResultActivityV2.class.getName(), result.getComponent().getClassName());
        assertTrue(Cart.listed(1, orderNo(a)));
    }

    @Test
    public void theStoredValueCardPaysTheOrder() {
        PayMentActivity a = payment();
        // Waits for the card balance to load before choosing the card, so the choice is made
        // against a shown balance.
        assertTrue(waitFor(() -> ((TextView) a.findViewById(R.id.tv_balance_czk)).getText().toString().startsWith("￥")));
        click(a.findViewById(R.id.cl_czk));
        assertTrue(((TextView) a.findViewById(R.id.tv_pay)).getText().toString().startsWith("消费卡支付"));
        assertEquals(OrderResultActivityV2.class.getName(), paid(a).getComponent().getClassName());
        assertTrue(Cart.listed(1, orderNo(a)));
    }

    @Test
    public void weChatPayEndsUnpaid() {
        PayMentActivity a = payment();
        click(a.findViewById(R.id.text_Wx));
        Cart.pause();
        click(a.findViewById(R.id.tv_pay));
        // With WeChat absent the screen only toasts, so Cart.next is null and the order stays
        // under 0, unpaid.
        assertTrue(waitFor(() -> ToastUtils.tv_toast != null && "您未安装微信，请安装后再试".equals(ToastUtils.tv_toast.getText().toString())));
        assertNull(Cart.next(a));
        assertTrue(Cart.listed(0, orderNo(a)));
    }

    @Test
    public void alipayEndsUnpaid() {
        PayMentActivity a = payment();
        click(a.findViewById(R.id.text_aliPay));
        assertTrue(((TextView) a.findViewById(R.id.tv_pay)).getText().toString().startsWith("支付宝支付"));
        Cart.pause();
        click(a.findViewById(R.id.tv_pay));
        // No toast is asserted for Alipay; the test only requires that no next screen starts and
        // that the order stays unpaid.
        assertNull(Cart.next(a));
        assertTrue(Cart.listed(0, orderNo(a)));
    }

    /** The payment of an order of the dishes in the given rows of shop 1's menu, once the best red packet is known. */
    static PayMentActivity paymentOf(int... rows) {
        // The payment screen is built from the intent place returns, so its extras name the order
        // just placed.
        PayMentActivity a = Robolectric.buildActivity(PayMentActivity.class,
                PlaceOrderActivityTest.place(Robolectric.buildActivity(PlaceOrderActivity.class, Cart.placeOrderIntent(rows)).setup().get())).setup().get();
        // Both waits cover asynchronous loads before callers read any amount. The balance must be
        // filled, and the red-packet price must be filled too whenever its row is visible.
        assertTrue(waitFor(() -> ((TextView) a.findViewById(R.id.tv_balance)).getText().length() > 0));
        assertTrue(waitFor(() -> a.findViewById(R.id.ll_hasRedPakage).getVisibility() != View.VISIBLE || ((TextView) a.findViewById(R.id.tv_red_price)).getText().length() > 0));
        return a;
    }

    static double amount(PayMentActivity a, int id) {
        // Parses the text after the first '¥', so "¥48.00" gives 48.0. With no '¥', indexOf gives
        // -1 and the whole text is parsed, which throws NumberFormatException if any other
        // character is present.
        String text = ((TextView) a.findViewById(id)).getText().toString();
        return Double.parseDouble(text.substring(text.indexOf('¥') + 1));
    }

    @Test
    public void theBestRedPacketLowersThePaymentAndIsUsedUp() throws Exception {
        Accounts.signIn();
        // Claims red packet 402 for shop 1 before the order exists, so the payment screen can
        // apply it. The list check at the end sees it as cash 8 with useCash 80.
        PlacedOrders.call("red/oneKeyGetAll", new JSONObject().put("shopId", "1").put("wxRpIdsStr", "[402]"));
        PayMentActivity a = paymentOf(0, 1, 2);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_hasRedPakage).getVisibility());
        // With the packet applied, the payment is the total less its cash of 8, so a total of 100
        // shows 92.
        assertEquals(amount(a, R.id.text_total_price) - 8, amount(a, R.id.tv_pay), 0.001);
        assertTrue(waitFor(() -> ((TextView) a.findViewById(R.id.tv_balance_czk)).getText().toString().startsWith("￥")));
        click(a.findViewById(R.id.cl_czk));
        // Switching to the card must keep the packet deduction.
        assertEquals(amount(a, R.id.text_total_price) - 8, amount(a, R.id.tv_pay), 0.001);
        assertEquals(OrderResultActivityV2.class.getName(), paid(a).getComponent().getClassName());
        // The server's order detail records the packet as redpackageDiscountMoney, a two-decimal
        // string. Afterwards the packet's status reads "1".
        assertEquals("8.00", PlacedOrders.post("order/c/orderDetailAll", new JSONObject().put("id", a.getIntent().getStringExtra("orderId")))
                .getString("redpackageDiscountMoney"));
        String reds = PlacedOrders.call("red/getRedPacketList", new JSONObject()).toString();
        assertTrue(reds, reds.contains("\"cash\":8,\"useCash\":\"80\",\"status\":\"1\""));
    }

    @Test
    public void aBillUnderEveryPacketsMinimumGetsNone() {
        Accounts.signIn();
        // Row 4 alone is expected to fall under every packet's minimum, so the row is GONE and the
        // payment equals the total.
        PayMentActivity a = paymentOf(4);
        assertEquals(View.GONE, a.findViewById(R.id.ll_hasRedPakage).getVisibility());
        assertEquals(amount(a, R.id.text_total_price), amount(a, R.id.tv_pay), 0.001);
    }
}
