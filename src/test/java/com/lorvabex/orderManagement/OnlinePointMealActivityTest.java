/*
 * Drives the app's order detail screens against the test server after a real sign-in, with one
 * order placed per test. Each test opens a screen with an order id in its intent and waits on the
 * main looper until the reply has filled the view. It then taps through to the next screen and
 * rebuilds that screen from the intent the tap started. Cancels and refunds are checked on screen
 * and also by asking the server afterwards, so a test passes only when the change reached the
 * backend.
 */
package com.lorvabex.orderManagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvabex.eshop.ApplyRefunActivity;
import com.lorvabex.eshop.OrderMainDetailsActivity;
import com.lorvabex.eshop.PayResultActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.Lists;
import com.lorvabex.testing.Ui;
import com.lorvabex.testing.PlacedOrders;
import com.lorvabex.util.PreferenceUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Order details of an online order and of a scan order (and the older detail screen the payment result opens); cancel. */
public class OnlinePointMealActivityTest extends AppTestCase {

    /**
     * setup() runs create, start and resume, so the order request has already been sent when this
     * returns; the loaded data still has to be waited for.
     */
    private static OnlinePointMealActivity online(String id) {
        Intent intent = new Intent().putExtra("orderId", id).putExtra("isTakeOut", 0).putExtra("orderDetailType", 0);
        return Robolectric.buildActivity(OnlinePointMealActivity.class, intent).setup().get();
    }

    /**
     * Works for any activity whose layout has tv_orderState, which is why the online screen and
     * the scan screen both use it.
     */
    private static String state(android.app.Activity a) {
        return ((TextView) a.findViewById(R.id.tv_orderState)).getText().toString();
    }

    @Test
    public void unpaidOrderShowsItsDetailAndCancelClosesIt() throws Exception {
        Accounts.signIn();
        String id = PlacedOrders.place(false, false);
        OnlinePointMealActivity a = online(id);
        // Passing Ui.toast() as the message means a timeout reports the app's latest toast instead
        // of a bare failure.
        assertTrue(Ui.toast(), waitFor(() -> "待支付".equals(state(a))));
        assertTrue(texts(a.getWindow().getDecorView()).contains("老杭州火锅"));
        assertEquals(View.GONE, a.findViewById(R.id.title_right_applyRefund).getVisibility());
        click(a.findViewById(R.id.title_right_cancelOrder));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure_btn));
        assertTrue(Ui.toast(), waitFor(() -> "订单取消成功".equals(Ui.toast())));
        // A successful cancel finishes the screen, so a fresh instance is opened to read the state
        // the server now reports.
        assertTrue(a.isFinishing());
        OnlinePointMealActivity again = online(id);
        assertTrue(Ui.toast(), waitFor(() -> "已取消".equals(state(again))));
        assertEquals(View.GONE, again.findViewById(R.id.title_right_cancelOrder).getVisibility());
    }

    @Test
    public void paidScanOrderShowsItsTableAndOffersARefund() throws Exception {
        Accounts.signIn();
        String id = PlacedOrders.place(true, true);
        // The scan screen gets only orderId, without the isTakeOut and orderDetailType extras the
        // online screen takes.
        ScanCodePointMealActivity a = Robolectric.buildActivity(ScanCodePointMealActivity.class,
                new Intent().putExtra("orderId", id)).setup().get();
        assertTrue(Ui.toast(), waitFor(() -> "待消费".equals(state(a))));
        assertEquals("大厅", ((TextView) a.findViewById(R.id.tv_pointMealMode)).getText().toString());
        assertEquals("总     计: ¥2.0", ((TextView) a.findViewById(R.id.tv_allMoney)).getText().toString()); // 18 less the shop's 16
        click(a.findViewById(R.id.title_right_applyRefund));
        // started() takes the next intent recorded for the activity; here that is the refund form,
        // which must carry the same order id.
        Intent next = started(a);
        assertEquals(RefundApplyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("orderId"));
    }

    @Test
    public void aScanOrderPaidMeanwhileShowsItsPlatformDiscountOnReturn() throws Exception {
        Accounts.signIn();
        String id = PlacedOrders.place(true, false);
        ActivityController<ScanCodePointMealActivity> screen = Robolectric.buildActivity(ScanCodePointMealActivity.class,
                new Intent().putExtra("orderId", id)).setup();
        ScanCodePointMealActivity a = screen.get();
        assertTrue(Ui.toast(), waitFor(() -> "待支付".equals(state(a))));
        TextView platform = a.findViewById(R.id.text_platform_amout);
        assertEquals(View.GONE, platform.getVisibility()); // no discount yet
        // Changes the order on the server while the screen is open, as a payment made elsewhere
        // would.
        PlacedOrders.post("order/c/updateOrder", new JSONObject().put("id", id).put("payment", "10").put("preferentialMoney", 16));
        // Pausing and resuming is what brings the updated order in here; the wait below relies on
        // that reload and would time out on 待支付 without it.
        screen.pause().resume();
        assertTrue(Ui.toast(), waitFor(() -> "待消费".equals(state(a))));
        assertEquals(View.VISIBLE, platform.getVisibility());
        // The 16 sent as preferentialMoney is shown with two decimals and a minus sign, as
        // -¥16.00.
        assertEquals("平台优惠: -¥16.00", platform.getText().toString());
    }

    @Test
    public void thePaymentResultOpensThePaidOrdersOlderDetail() throws Exception {
        Accounts.signIn();
        // The payment result screen works from the order number, not the id, so the number is read
        // back from the server's full order detail.
        String orderNo = PlacedOrders.post("order/c/orderDetailAll", new JSONObject().put("id", PlacedOrders.place(false, true))).getString("orderNo");
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "orderNo", orderNo); // as the payment screen keeps it
        PayResultActivity result = Robolectric.buildActivity(PayResultActivity.class, new Intent().putExtra("type", "0")).setup().get();
        // text_sumber opens the older detail screen, which is built next from exactly the intent
        // the result screen started.
        click(result.findViewById(R.id.text_sumber));
        OrderMainDetailsActivity a = Robolectric.buildActivity(OrderMainDetailsActivity.class, started(result)).setup().get();
        // The price view is only found once the detail has been laid out from the reply, so its
        // presence marks the load as done.
        assertTrue(Ui.toast(), waitFor(() -> a.findViewById(R.id.tv_allPrice) != null));
        // texts() joins each visible non-empty text with a newline, which is why the checks below
        // match whole lines ending in a line break.
        String shown = texts(a.getWindow().getDecorView());
        assertTrue(shown, shown.contains("老杭州火锅\n") && shown.contains("精酿啤酒\n¥15.0\nx1\n¥18.0\n") // charged, then the struck-through original
                && shown.contains("总计：¥2.00\n")); // 18 less the shop's 16
        assertTrue(shown, shown.contains("店家已受理\n") && shown.contains("原价：¥18.00\n"));
        click(a.findViewById(R.id.tv_orderCancel)); // a paid online order is cancelled through the refund form
        // The refund form opens from the dialog's dialog_cancel_btn, as the intent checked next
        // shows.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel_btn));
        Intent refund = started(a);
        // This older refund form is keyed by order number, whereas RefundApplyActivity gets the
        // order id.
        assertEquals(orderNo, refund.getStringExtra("orderNo"));
        ApplyRefunActivity form = Robolectric.buildActivity(ApplyRefunActivity.class, refund).setup().get();
        click(form.findViewById(R.id.tv_partRefun)); // a part refund counts only the dishes chosen, none yet
        // Part refund is chosen before any dish is added, so no dish is priced and the amount is
        // ¥0.0.
        assertEquals("¥0.0", ((TextView) form.findViewById(R.id.tv_refunPrice)).getText().toString());
        click(Lists.row(form.findViewById(R.id.mRecyclerView), 0).findViewById(R.id.text_add_init)); // the beer goes back
        ((EditText) form.findViewById(R.id.et_refunReason)).setText("上错菜了");
        click(form.findViewById(R.id.tv_applyRefunSubmit));
        // The server's refund items list the beer with quantity "1" as a string and the typed
        // reason as remark; waitFor retries until the submit has reached the server.
        assertTrue(waitFor(() -> refunds(orderNo).contains("{\"itemTitle\":\"精酿啤酒\",\"quantity\":\"1\",\"remark\":\"上错菜了\"}")));
    }

    /**
     * Wraps the checked exceptions of the JSON and request calls in an AssertionError, so the call
     * can sit inside the BooleanSupplier passed to waitFor, which cannot throw checked exceptions.
     */
    private static String refunds(String orderNo) {
        try {
            return PlacedOrders.post("order/c/refundItemDetail", new JSONObject().put("id", orderNo)).toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
