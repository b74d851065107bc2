package com.lorvabex.orderManagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvabex.bean.OrderListVo;
import com.lorvabex.eshop.OrderManagerActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.Ui;
import com.lorvabex.testing.PlacedOrders;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Refund details of an order, one row per refund applied for. */
public class RefundDetailsActivityTest extends AppTestCase {

    /** The first refund row of the details screen opened with the intent. */
    private static String firstRow(Intent intent) {
        RefundDetailsActivity a = Robolectric.buildActivity(RefundDetailsActivity.class, intent).setup().get();
        ListView list = a.findViewById(R.id.swipe_target);
        // the list has a header row above the refunds
        assertTrue(Ui.toast(), waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() == 1));
        return texts(list.getAdapter().getView(list.getHeaderViewsCount(), null, list));
    }

    @Test
    public void listsTheRefundAppliedFor() throws Exception {
        Accounts.signIn();
        String id = PlacedOrders.place(false, true);
        PlacedOrders.post("order/c/applyRefund", new JSONObject().put("id", id).put("refundType", "2").put("refundReason", "点错了"));
        String row = firstRow(new Intent().putExtra("orderId", id));
        assertTrue(row, row.contains("¥2.00") && row.contains("申请中"));
    }

    /** The refund details that the state row of the order's detail opens. */
    private static String fromTheOrder(String orderId) {
        return fromTheOrder(new Intent().putExtra("orderId", orderId).putExtra("isTakeOut", 0).putExtra("orderDetailType", 0));
    }

    private static String fromTheOrder(Intent detail) {
        OnlinePointMealActivity order = Robolectric.buildActivity(OnlinePointMealActivity.class, detail).setup().get();
        View state = order.findViewById(R.id.re_orderState);
        assertTrue(Ui.toast(), waitFor(state::hasOnClickListeners));
        click(state);
        return firstRow(started(order));
    }

    /** The shop agreed to the refund of one order, paid by WeChat, and refused another's, paid with coins, listed under 退款. */
    @Test
    public void anAnsweredRefundOpensFromTheOrderWithTheWayItWasPaid() {
        Accounts.signIn();
        String agreed = fromTheOrder("9002");
        assertTrue(agreed, agreed.contains("同意") && agreed.contains("微信") && agreed.contains("人民币  46"));
        // the refused one is listed in the 退款 tab of my orders, and its row opens the order
        OrderManagerActivity orders = Robolectric.buildActivity(OrderManagerActivity.class,
                new Intent().putExtra("isPeiSong", false).putExtra("index", 3)).setup().get();
        ListView list = orders.findViewById(R.id.swipe_target);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        int row = 0;
        while (!"9003".equals(((OrderListVo) list.getAdapter().getItem(row)).getId())) row++;
        assertEquals("商家拒绝退款", ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_sysAuditStatus)).getText().toString());
        list.performItemClick(null, row, row);
        String refused = fromTheOrder(started(orders));
        assertTrue(refused, refused.contains("拒绝") && refused.contains("美贝"));
    }
}
