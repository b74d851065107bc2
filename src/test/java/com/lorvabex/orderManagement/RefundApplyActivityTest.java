/*
 * Applies for a whole-order refund of a paid order. The screen loads its reasons and the refund
 * amount and refuses a submit without a reason. Once a reason is chosen, it finishes, opens the
 * result screen and leaves the refund on the server.
 */
package com.lorvabex.orderManagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvabex.eshop.OrderResultActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.Ui;
import com.lorvabex.testing.PlacedOrders;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Refund of a whole order. */
public class RefundApplyActivityTest extends AppTestCase {

    @Test
    public void refundNeedsAReasonAndThenPutsTheOrderUnderRefunds() throws Exception {
        Accounts.signIn();
        String id = PlacedOrders.place(false, true);
        RefundApplyActivity a = Robolectric.buildActivity(RefundApplyActivity.class,
                new Intent().putExtra("orderId", id).putExtra("orderNo", "")).setup().get();
        ListView reasons = a.findViewById(R.id.lv_Reasons);
        // All five reasons must have arrived before a position can be clicked.
        assertTrue(Ui.toast(), waitFor(() -> reasons.getAdapter() != null && reasons.getAdapter().getCount() == 5));
        // paid with 2 coins: all of it comes back as coins
        assertEquals("¥2.00", ((TextView) a.findViewById(R.id.tv_refundPice)).getText().toString());
        assertEquals("美贝", ((TextView) a.findViewById(R.id.tv_refundType)).getText().toString());

        click(a.findViewById(R.id.tv_commitApply));
        assertEquals("请选择退款原因", Ui.toast());

        // Position 1 is the reason the server reports at the end, 不想要了.
        reasons.performItemClick(null, 1, 1);
        // the button takes one tap a second
        long tapped = System.currentTimeMillis();
        // waitFor serves only as a sleep here and its result is ignored: it returns after 1100 ms,
        // 100 ms past the one second.
        waitFor(() -> System.currentTimeMillis() - tapped > 1100);
        click(a.findViewById(R.id.tv_commitApply));
        // Finishing is the sign the submit was accepted.
        assertTrue(Ui.toast(), waitFor(a::isFinishing));
        Intent result = started(a);
        assertEquals(OrderResultActivity.class.getName(), result.getComponent().getClassName());
        // type is "1" here, while the dish return test expects "2" from the same result screen.
        assertEquals("1", result.getStringExtra("type"));

        // The server's refund record is checked too, so the test fails if the chosen reason never
        // reached the backend.
        JSONObject refunds = PlacedOrders.post("order/c/refundDetail", new JSONObject().put("id", id));
        assertEquals("不想要了", refunds.getJSONArray("rows").getJSONObject(0).getString("refundReason"));
    }
}
