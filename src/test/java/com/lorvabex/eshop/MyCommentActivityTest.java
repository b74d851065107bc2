/*
 * Signs in, places an order with PlacedOrders.place(false, true), notifies it and posts a rated,
 * tagged comment for it, so MyCommentActivity has a known newest entry. The test reads the first
 * data row after any header views, deletes it through the row's delete button and the confirm
 * dialog, and checks that the count label drops by one. It then reopens the screen to see the
 * comment gone. The helpers open the screen with the two extras it is given and flatten a row's
 * texts.
 */
package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.Ui;
import com.lorvabex.testing.PlacedOrders;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** My comments, newest first, with their tags; delete one. */
public class MyCommentActivityTest extends AppTestCase {

    @Test
    public void newCommentIsListedFirstAndDeleteRemovesIt() throws Exception {
        Accounts.signIn();
        String id = PlacedOrders.place(false, true);
        PlacedOrders.post("order/c/notifyByBtn", new JSONObject().put("id", id));
        // The comment text embeds the order id, so the later contains checks tie the row to this
        // order and no other.
        PlacedOrders.post("comment/addComment", new JSONObject().put("orderId", id).put("userRating", "4").put("comment", "订单" + id + "很好吃")
                .put("commentTagIds", ",1,4")); // the tags as the rating pop-up sends them

        MyCommentActivity a = open();
        ListView list = a.findViewById(R.id.swipe_target);
        TextView count = a.findViewById(R.id.tv_commentNum);
        assertTrue(Ui.toast(), waitFor(() -> list.getAdapter() != null && first(list).contains("订单" + id + "很好吃")));
        assertTrue(first(list).contains("老杭州火锅"));
        assertTrue(first(list), first(list).contains("味道好  上菜快"));
        // Stripping every non-digit turns a label such as "共12条评论" into 12, which is then expected
        // to read "共11条评论" after the delete.
        int before = Integer.parseInt(count.getText().toString().replaceAll("\\D", ""));

        // The row view is built by the adapter at position getHeaderViewsCount(), the first data
        // row; its delete button only works here if getView wires the listener on each call.
        click(list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.tv_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure));
        assertTrue(Ui.toast(), waitFor(() -> "删除成功".equals(Ui.toast())));
        assertEquals("共" + (before - 1) + "条评论", count.getText().toString());

        // A fresh activity loads the list again, so the absence check covers the stored comments
        // and not just the old screen's adapter.
        MyCommentActivity again = open();
        ListView l2 = again.findViewById(R.id.swipe_target);
        assertTrue(Ui.toast(), waitFor(() -> l2.getAdapter() != null));
        assertFalse(first(l2).contains("订单" + id));
    }

    private static MyCommentActivity open() {
        Intent intent = new Intent().putExtra("USERPIC", "").putExtra("USERNAME", "小鲜");
        return Robolectric.buildActivity(MyCommentActivity.class, intent).setup().get();
    }

    private static String first(ListView list) {
        // Collects every text in the first data row, skipping header views, so assertions can
        // match fragments of it.
        return texts(list.getAdapter().getView(list.getHeaderViewsCount(), null, list));
    }
}
