package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.Cart;
import com.lorvabex.util.ToastUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 27 (old): edit a placed order, add dishes; a reservation needs its form filled in. */
public class OrderCanBeEditeActivityTest extends AppTestCase {

    private static OrderCanBeEditeActivity open() {
        Accounts.signIn();
        String orderNo = PlaceOrderActivityTest.place(Robolectric.buildActivity(PlaceOrderActivity.class, Cart.placeOrderIntent(false)).setup().get())
                .getStringExtra("orderNo");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), OrderCanBeEditeActivity.class)
                .putExtra("orderNo", orderNo).putExtra("isReserveSeat", "true");
        OrderCanBeEditeActivity a = Robolectric.buildActivity(OrderCanBeEditeActivity.class, in).setup().get();
        assertTrue(waitFor(() -> texts(a.getWindow().getDecorView()).contains("牛油麻辣锅")));
        return a;
    }

    @Test
    public void addingDishesOpensTheShopMenuWithTheOrdersDishes() {
        OrderCanBeEditeActivity a = open();
        click(a.findViewById(R.id.tv_addMeals));
        Intent next = started(a);
        assertEquals(MealAllActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("shopId"));
        assertEquals(1, ((java.util.List<?>) next.getSerializableExtra("list")).size());
    }

    @Test
    public void payingAReservationNeedsATime() {
        OrderCanBeEditeActivity a = open();
        click(a.findViewById(R.id.tv_goPay));
        assertEquals("请选择预约时间", ToastUtils.tv_toast.getText().toString());
    }
}
