package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.Cart;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 23: confirm and place an order; take-out address, remark; the order shows in the order list. */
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
    public void takeOutUsesTheDefaultAddress() {
        Accounts.signIn();
        PlaceOrderActivity place = Robolectric.buildActivity(PlaceOrderActivity.class, Cart.placeOrderIntent(true)).setup().get();
        assertTrue(waitFor(() -> ((android.widget.TextView) place.findViewById(R.id.tv_address)).getText().toString().contains("文三路100号3幢501")));
        assertEquals("小鲜(先生)", ((android.widget.TextView) place.findViewById(R.id.tv_userName)).getText().toString());
        Intent pay = place(place);
        assertEquals(PayMentActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getBooleanExtra("isTakeOut", false));
    }
}
