/*
 * open() signs in, places an order through PlaceOrderActivityTest.place with the cart's
 * place-order intent, and opens OrderCanBeEditeActivity on the returned order number as a
 * non-reservation. It waits for the 58.0 total before returning. One test presses add-dishes and
 * expects MealAllActivity for shop 1 carrying the order's single dish; the other presses go-pay
 * and expects PayMentActivity with the same order number and shop.
 */
package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.Cart;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Edit a placed order: add dishes, or save it and go on to pay. */
public class OrderCanBeEditeActivityTest extends AppTestCase {

    private static OrderCanBeEditeActivity open() {
        Accounts.signIn();
        String orderNo = PlaceOrderActivityTest.place(Robolectric.buildActivity(PlaceOrderActivity.class, Cart.placeOrderIntent(false)).setup().get())
                .getStringExtra("orderNo");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), OrderCanBeEditeActivity.class)
                .putExtra("orderNo", orderNo).putExtra("isReserveSeat", "false");
        OrderCanBeEditeActivity a = Robolectric.buildActivity(OrderCanBeEditeActivity.class, in).setup().get();
        assertTrue(waitFor(() -> texts(a.getWindow().getDecorView()).contains("总计：¥58.0")));
        assertTrue(texts(a.getWindow().getDecorView()).contains("牛油麻辣锅\n单价¥48.0\nx1\n¥58.0\n")); // charged, then the struck-through original
        return a;
    }

    @Test
    public void addingDishesOpensTheShopMenuWithTheOrdersDishes() {
        OrderCanBeEditeActivity a = open();
        click(a.findViewById(R.id.tv_addMeals));
        Intent next = Cart.next(a);
        assertEquals(MealAllActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("shopId"));
        // The list extra is read back as a serialized List; its size 1 matches the one dish on the
        // placed order.
        assertEquals(1, ((java.util.List<?>) next.getSerializableExtra("list")).size());
    }

    @Test
    public void payingSavesTheOrderAndOpensThePayment() {
        OrderCanBeEditeActivity a = open();
        click(a.findViewById(R.id.tv_goPay));
        Intent pay = Cart.next(a);
        assertEquals(PayMentActivity.class.getName(), pay.getComponent().getClassName());
        // The payment must use the order number this screen was opened with.
        assertEquals(a.getIntent().getStringExtra("orderNo"), pay.getStringExtra("orderNo"));
        assertEquals("1", pay.getStringExtra("shopId"));
    }
}
