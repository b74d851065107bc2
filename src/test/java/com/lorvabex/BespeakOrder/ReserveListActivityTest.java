/*
 * Runs the reservation flow end to end. It submits a reservation through the order service, opens
 * the reservations list, taps the first data row, and builds the result page from the intent that
 * tap started. There it cancels through the confirm dialog and checks the success toast and the
 * changed result text. It then tries to cancel again and expects a refusal toast.
 */
package com.lorvabex.BespeakOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

/** My reservations; open one and cancel it; a cancelled one cannot be cancelled again. */
public class ReserveListActivityTest extends AppTestCase {

    @Test
    public void newestReservationOpensAndCancels() throws Exception {
        Accounts.signIn();
        JSONObject sent = new JSONObject().put("shopId", "2").put("shopName", "江南小馆").put("userName", "阿鲜").put("userPhone", "13800138000")
                .put("reservePerson", "3").put("reserveTime", "2030-01-01 18:00").put("isSelectedTable", "1").put("bookSrc", "2");
        // The returned value is the new reservation's id, which is compared below with the id in
        // the list's intent.
        String reserveId = (String) PlacedOrders.call("order/c/submit", sent);

        ReserveListActivity list = Robolectric.buildActivity(ReserveListActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.swipe_target);
        assertTrue(Ui.toast(), waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount()));
        // ListView positions count header rows too, so the first data row sits at the header
        // count.
        int first = lv.getHeaderViewsCount();
        lv.performItemClick(lv.getAdapter().getView(first, null, lv), first, first);
        Intent open = started(list);
        assertEquals(reserveId, open.getStringExtra("reserveId"));
        // The fresh reservation opens with status "0".
        assertEquals("0", open.getStringExtra("status"));

        BespeakOrderResultActivity r = Robolectric.buildActivity(BespeakOrderResultActivity.class, open).setup().get();
        assertTrue(Ui.toast(), waitFor(() -> "江南小馆".equals(((TextView) r.findViewById(R.id.text_shopName)).getText().toString())));
        click(r.findViewById(R.id.title_right_cancel));
        // Cancelling goes through a confirmation dialog; the request is sent from its sure button.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure_btn));
        assertTrue(Ui.toast(), waitFor(() -> "订单取消成功".equals(Ui.toast())));
        assertEquals("您的预定订单已取消", ((TextView) r.findViewById(R.id.text_order_result)).getText().toString());

        click(r.findViewById(R.id.title_right_cancel));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure_btn));
        // The second attempt targets a reservation that is already cancelled.
        assertTrue(Ui.toast(), waitFor(() -> "该预订不能取消".equals(Ui.toast())));
    }
}
