/*
 * Tests OrderManagerActivity's tabs, each opened by index with isPeiSong false. open() also stores
 * the new screen's list in the list field, which row() and position() read, so each open() call
 * points later lookups at the newest screen. position() finds an order by id in the adapter, and
 * row() waits for it and builds its row view. The tests place orders through PlacedOrders and
 * cover deleting an unpaid order, reminding the kitchen and then rating from tab 2, picking a
 * table on the wheels, dialing the shop about a refund under review, and the signed-out prompt.
 */
package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lorvabex.bean.OrderListVo;
import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.Ui;
import com.lorvabex.testing.PlacedOrders;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** My orders by status; delete, remind the kitchen, serve at a table, call the shop, rate. */
public class OrderManagerActivityTest extends AppTestCase {

    /**
     * Reassigned by every open(); null until the first call.
     */
    private ListView list;

    private OrderManagerActivity open(int index) {
        Intent intent = new Intent().putExtra("isPeiSong", false).putExtra("index", index);
        OrderManagerActivity a = Robolectric.buildActivity(OrderManagerActivity.class, intent).setup().get();
        list = a.findViewById(R.id.swipe_target);
        return a;
    }

    /** The row of the order, once the list shows it; its buttons are the adapter's. */
    private View row(String orderId) {
        assertTrue("order " + orderId + " listed", waitFor(() -> position(orderId) >= 0));
        // position is looked up again after the wait, so the row comes from the adapter as it is
        // now.
        return list.getAdapter().getView(position(orderId), null, list);
    }

    private int position(String orderId) {
        ListAdapter ad = list.getAdapter();
        // Casts each item to OrderListVo and returns the first position with a matching id; a null
        // adapter or no match gives -1.
        for (int i = 0; ad != null && i < ad.getCount(); i++) if (orderId.equals(((OrderListVo) ad.getItem(i)).getId())) return i;
        return -1;
    }

    private static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Presses the sure button of the most recently shown dialog, so it must follow the click
        // that opened that dialog.
        click(d.findViewById(R.id.tv_dialog_sure_btn));
    }

    @Test
    public void unpaidTabListsTheNewOrderAndDeleteRemovesIt() throws Exception {
        Accounts.signIn();
        String id = PlacedOrders.place(false, false);
        open(0);
        click(row(id).findViewById(R.id.tv_deleteOrder));
        confirm();
        assertTrue(Ui.toast(), waitFor(() -> "订单删除成功".equals(Ui.toast())));
        open(0);
        // Reopening the unpaid tab builds a new list, so the deletion is checked against freshly
        // loaded orders.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(-1, position(id));
    }

    @Test
    public void remindTheKitchenMovesThePaidOrderToUsedAndRatingIsSent() throws Exception {
        Accounts.signIn();
        String id = PlacedOrders.place(false, true);
        open(1);
        click(row(id).findViewById(R.id.tv_notifyDishes));
        confirm();
        assertTrue(Ui.toast(), waitFor(() -> "通知上菜成功".equals(Ui.toast())));

        // After the reminder the order is looked for on tab index 2, where its rating button is
        // used.
        OrderManagerActivity used = open(2);
        click(row(id).findViewById(R.id.tv_evaluate));
        // The rating form is a popup window, so it is found through the application shadow's
        // latest popup rather than as a dialog.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(popup.findViewById(R.id.tv_verySatisfied));
        ((EditText) popup.findViewById(R.id.et_commentContent)).setText("好吃");
        click(popup.findViewById(R.id.tv_comment));
        // The two-character text is refused with the six-character minimum; the nine-character
        // text below is accepted.
        assertEquals("评价字数不能少于6个", Ui.toast());
        ((EditText) popup.findViewById(R.id.et_commentContent)).setText("锅底很香，服务周到");
        click(popup.findViewById(R.id.tv_comment));
        assertTrue(Ui.toast(), waitFor(() -> "评价成功".equals(Ui.toast())));
        // the popup hides the host's comment entry
        assertEquals(View.GONE, used.findViewById(R.id.v_comment).getVisibility());
        open(2);
        assertTrue(Ui.toast(), waitFor(() -> position(id) >= 0));
        // Once reloaded, the rated order's evaluate button is hidden.
        assertEquals(View.GONE, list.getAdapter().getView(position(id), null, list).findViewById(R.id.tv_evaluate).getVisibility());
    }

    /** The views under the root of the given type. */
    private static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        // The root is added before its children, so pickers come out in layout order: the area
        // wheel before the table wheel.
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i), type));
        return out;
    }

    @Test
    public void thePaidOrderIsServedAtATablePickedByName() throws Exception {
        Accounts.signIn();
        String id = PlacedOrders.place(false, true);
        open(1);
        click(row(id).findViewById(R.id.tv_notify));
        List<NumberPicker> wheels = new ArrayList<>();
        // The wait also collects: addAll returns true only when it added pickers, and it runs only
        // once the dialog is showing, so wheels holds a single dialog's pickers.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && wheels.addAll(all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class))));
        assertEquals(List.of("大厅", "包间"), Arrays.asList(wheels.get(0).getDisplayedValues()));
        assertEquals(List.of("A1", "A2"), Arrays.asList(wheels.get(1).getDisplayedValues()));
        // Confirming without turning either wheel keeps their current values.
        for (TextView t : all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class)) if ("确定".contentEquals(t.getText())) click(t);
        open(2);
        assertTrue(Ui.toast(), waitFor(() -> position(id) >= 0));
    }

    @Test
    public void theShopsPhoneOfARefundUnderReviewDialsOnce() throws Exception {
        Accounts.signIn();
        String id = PlacedOrders.place(false, true);
        // The refund request is expected to put the order on tab index 3, the one opened next.
        PlacedOrders.post("order/c/applyRefund", new JSONObject().put("id", id).put("refundType", "2").put("refundReason", "点错了"));
        OrderManagerActivity a = open(3);
        click(row(id).findViewById(R.id.tv_tel));
        Intent dial = started(a);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-88880001", dial.getDataString());
        // A second lookup finds nothing started, so the click dialed only once.
        assertNull(started(a));
    }

    @Test
    public void signedOutShowsTheLoginPrompt() {
        // An empty session preference counts as signed out.
        com.lorvabex.util.PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "session", "");
        OrderManagerActivity a = open(0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.mLinearLayout_login).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.swipeToLoadLayout).getVisibility());
    }
}
