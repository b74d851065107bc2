package com.lorvabex.orderManagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorvabex.eshop.R;
import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.Ui;
import com.lorvabex.testing.PlacedOrders;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Job 30: order details of an online order and of a scan order; cancel. */
public class OnlinePointMealActivityTest extends AppTestCase {

    private static OnlinePointMealActivity online(String id) {
        Intent intent = new Intent().putExtra("orderId", id).putExtra("isTakeOut", 0).putExtra("orderDetailType", 0);
        return Robolectric.buildActivity(OnlinePointMealActivity.class, intent).setup().get();
    }

    private static String state(android.app.Activity a) {
        return ((TextView) a.findViewById(R.id.tv_orderState)).getText().toString();
    }

    @Test
    public void unpaidOrderShowsItsDetailAndCancelClosesIt() throws Exception {
        Accounts.signIn();
        String id = PlacedOrders.place(false, false);
        OnlinePointMealActivity a = online(id);
        assertTrue(Ui.toast(), waitFor(() -> "待支付".equals(state(a))));
        assertTrue(texts(a.getWindow().getDecorView()).contains("老杭州火锅"));
        assertEquals(View.GONE, a.findViewById(R.id.title_right_applyRefund).getVisibility());
        click(a.findViewById(R.id.title_right_cancelOrder));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure_btn));
        assertTrue(Ui.toast(), waitFor(() -> "订单取消成功".equals(Ui.toast())));
        assertTrue(a.isFinishing());
        OnlinePointMealActivity again = online(id);
        assertTrue(Ui.toast(), waitFor(() -> "已取消".equals(state(again))));
        assertEquals(View.GONE, again.findViewById(R.id.title_right_cancelOrder).getVisibility());
    }

    @Test
    public void paidScanOrderShowsItsTableAndOffersARefund() throws Exception {
        Accounts.signIn();
        String id = PlacedOrders.place(true, true);
        ScanCodePointMealActivity a = Robolectric.buildActivity(ScanCodePointMealActivity.class,
                new Intent().putExtra("orderId", id)).setup().get();
        assertTrue(Ui.toast(), waitFor(() -> "待消费".equals(state(a))));
        assertEquals("大厅", ((TextView) a.findViewById(R.id.tv_pointMealMode)).getText().toString());
        assertEquals("总     计: ¥2.0", ((TextView) a.findViewById(R.id.tv_allMoney)).getText().toString()); // 18 less the shop's 16
        click(a.findViewById(R.id.title_right_applyRefund));
        Intent next = started(a);
        assertEquals(RefundApplyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("orderId"));
    }
}
