package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.Cart;
import com.lorvabex.testing.PlacedOrders;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 23: confirm and place an order; take-out address, remark, the discount pop-up; the order shows in the order list. */
public class PlaceOrderActivityTest extends AppTestCase {

    /** Places the order on the screen and returns the intent of the payment screen it opens. */
    static Intent place(PlaceOrderActivity place) {
        Cart.pause();
        click(place.findViewById(R.id.text_sumber));
        Intent next = Cart.next(place);
        assertNotNull(ShadowToast.getTextOfLatestToast() + "", next);
        return next;
    }

    @Test
    public void aPlacedOrderGoesToPaymentAndShowsInTheOrderList() {
        Accounts.signIn();
        PlaceOrderActivity place = Robolectric.buildActivity(PlaceOrderActivity.class, Cart.placeOrderIntent(false)).setup().get();
        ((EditText) place.findViewById(R.id.mEditText)).setText("不要辣");
        Intent pay = place(place);
        assertEquals(PayMentActivity.class.getName(), pay.getComponent().getClassName());
        assertFalse(pay.getStringExtra("orderNo").isEmpty());
        assertEquals("不要辣", pay.getStringExtra("remark"));

        assertTrue(Cart.listed(0, pay.getStringExtra("orderNo")));
    }

    @Test
    public void takeOutUsesTheDefaultAddress() throws Exception {
        Accounts.signIn();
        PlaceOrderActivity place = Robolectric.buildActivity(PlaceOrderActivity.class, Cart.placeOrderIntent(true)).setup().get();
        assertTrue(waitFor(() -> ((android.widget.TextView) place.findViewById(R.id.tv_address)).getText().toString().contains("文三路100号3幢501")));
        assertEquals("小鲜(先生)", ((android.widget.TextView) place.findViewById(R.id.tv_userName)).getText().toString());
        takeTheDiscount(place);
        assertTrue(waitFor(() -> ((TextView) place.findViewById(R.id.text_sumber)).getText().toString().matches("提交订单¥53(\\.0+)?"))); // ¥5 delivery, no packing fee on the dish
        Intent pay = place(place);
        assertEquals(PayMentActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getBooleanExtra("isTakeOut", false));
        assertEquals("53.00", PlacedOrders.post("order/c/orderDetailAll", new JSONObject().put("id", pay.getStringExtra("orderId"))).getString("needPayMoney"));
    }

    private static void takeTheDiscount(PlaceOrderActivity place) {
        Intent[] drop = new Intent[1];
        assertTrue(waitFor(() -> (drop[0] = started(place)) != null));
        assertEquals(DropRedActivity.class.getName(), drop[0].getComponent().getClassName());
        click(Robolectric.buildActivity(DropRedActivity.class, drop[0]).setup().get().findViewById(R.id.tv_submit));
    }

    /** The discount pop-up over a new order takes the shop's discount off; the payment then charges what it shows. */
    @Test
    public void theDiscountPopUpLowersWhatTheServerCharges() throws Exception {
        Accounts.signIn();
        PlaceOrderActivity place = Robolectric.buildActivity(PlaceOrderActivity.class, Cart.placeOrderIntent(0)).setup().get();
        takeTheDiscount(place);
        assertTrue(waitFor(() -> ((TextView) place.findViewById(R.id.text_sumber)).getText().toString().matches("提交订单¥48(\\.0+)?")));

        PayMentActivity pay = Robolectric.buildActivity(PayMentActivity.class, place(place)).setup().get();
        assertTrue(waitFor(() -> ((TextView) pay.findViewById(R.id.tv_balance)).getText().length() > 0));
        assertTrue(waitFor(() -> ((TextView) pay.findViewById(R.id.tv_red_price)).getText().length() > 0));
        click(pay.findViewById(R.id.ll_coinPay));
        double shown = PayMentActivityTest.amount(pay, R.id.tv_pay);
        assertEquals(48 - 5, shown, 0.001); // less the user's new-comer red packet
        PayMentActivityTest.paid(pay);
        JSONObject order = PlacedOrders.post("order/c/orderDetailAll", new JSONObject().put("id", pay.getIntent().getStringExtra("orderId")));
        assertEquals(shown, order.getDouble("payCoin"), 0.001);
    }
}
