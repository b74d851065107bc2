/*
 * Checks a partial after-sales refund. A newly placed order with one dish is opened in the apply
 * screen, and a submit with nothing chosen is refused. One dish is then added with a reason, and
 * the server's amount is shown in a confirm dialog. A second dialog confirms the application and
 * closes the screen, after which the refund reason is read back from the server.
 */
package com.lorvabex.orderManagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvabex.eshop.R;
import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.Ui;
import com.lorvabex.testing.PlacedOrders;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** After-sales refund of some dishes of an order. */
public class CustomerServiceApplyActivityTest extends AppTestCase {

    @Test
    public void partRefundAsksTheServerForTheAmountThenApplies() throws Exception {
        Accounts.signIn();
        // place returns the new order's id, which is passed to the screen as "orderId".
        String id = PlacedOrders.place(false, true);
        CustomerServiceApplyActivity a = Robolectric.buildActivity(CustomerServiceApplyActivity.class,
                new Intent().putExtra("orderId", id)).setup().get();
        ListView items = a.findViewById(R.id.mRecyclerView);
        // The list must hold exactly one dish, whose full refund price shows as ¥2.00.
        assertTrue(Ui.toast(), waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() == 1));
        assertEquals("¥2.00", ((TextView) a.findViewById(R.id.tv_refunPrice)).getText().toString());

        click(a.findViewById(R.id.tv_partRefun));
        click(a.findViewById(R.id.tv_applyRefunSubmit));
        assertEquals("请选择要退菜品！", Ui.toast());

        // A row view is built straight from the adapter, and its add control is clicked to mark
        // the dish for refund.
        click(items.getAdapter().getView(0, null, items).findViewById(R.id.mLayout_add));
        ((TextView) a.findViewById(R.id.et_refunReason)).setText("菜品问题");
        click(a.findViewById(R.id.tv_applyRefunSubmit));
        // The wait needs the latest dialog showing and holding tv_remind, which marks it as the
        // amount dialog rather than an earlier one.
        assertTrue(Ui.toast(), waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_remind) != null));
        Dialog amount = ShadowDialog.getLatestDialog();
        assertEquals("退款金额为 ¥2.00", ((TextView) amount.findViewById(R.id.tv_remind)).getText().toString());
        click(amount.findViewById(R.id.tv_dialog_sure_btn));
        // The final confirmation dialog is told apart by its dialog_sure_btn.
        assertTrue(Ui.toast(), waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure_btn) != null));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure_btn));
        assertTrue(a.isFinishing());

        // The first row of the refund details must carry the reason typed above.
        JSONObject refunds = PlacedOrders.post("order/c/refundDetail", new JSONObject().put("id", id));
        assertEquals("菜品问题", refunds.getJSONArray("rows").getJSONObject(0).getString("refundReason"));
    }
}
