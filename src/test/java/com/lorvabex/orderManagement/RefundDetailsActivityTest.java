package com.lorvabex.orderManagement;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.lorvabex.eshop.R;
import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.Ui;
import com.lorvabex.testing.PlacedOrders;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 34: refund details of an order, one row per refund applied for. */
public class RefundDetailsActivityTest extends AppTestCase {

    @Test
    public void listsTheRefundAppliedFor() throws Exception {
        Accounts.signIn();
        String id = PlacedOrders.place(false, true);
        PlacedOrders.post("order/c/applyRefund", new JSONObject().put("id", id).put("refundType", "2").put("refundReason", "点错了"));
        RefundDetailsActivity a = Robolectric.buildActivity(RefundDetailsActivity.class, new Intent().putExtra("orderId", id)).setup().get();
        ListView list = a.findViewById(R.id.swipe_target);
        // the list has a header row above the refunds
        assertTrue(Ui.toast(), waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() == 1));
        String row = texts(list.getAdapter().getView(list.getHeaderViewsCount(), null, list));
        assertTrue(row, row.contains("¥2.00") && row.contains("申请中"));
    }
}
