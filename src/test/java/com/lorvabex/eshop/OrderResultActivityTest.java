/*
 * Checks the screens that follow placing or paying an order. placed() opens PlaceOrderActivity,
 * waits until its private businessModel field is set, then places the order; paidOrder() goes on
 * into PayMentActivity, picks the stored-value card once its balance shows, and pays, returning
 * the next intent. scanned() feeds a table's QR text to CaptureOrderActivity and returns the menu
 * intent it starts, and tellsTheWaiter() checks the OrderResultActivity notice and its toast. The
 * tests cover choosing a table by scan on OrderResultActivityV2, the refund notice, and scanned
 * orders at a shop that takes payment first and at one paid after the meal.
 */
package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.lorvabex.easyCode.CaptureOrderActivity;
import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.Cart;
import com.lorvabex.testing.Ui;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The result screens after paying: serve the dishes at a table, or the scanned order's notice. */
public class OrderResultActivityTest extends AppTestCase {

    /** Places a new dine-in order and returns the screen that the order screen opens. */
    private static Intent placed(Intent placeOrder) throws Exception {
        PlaceOrderActivity place = Robolectric.buildActivity(PlaceOrderActivity.class, placeOrder).setup().get();
        // Where a scanned order goes next depends on the shop's settings, asked for when the screen opens.
        java.lang.reflect.Field model = PlaceOrderActivity.class.getDeclaredField("businessModel");
        // The field is private, so it is made accessible before it is polled; null means the
        // shop's settings have not arrived yet.
        model.setAccessible(true);
        assertTrue(waitFor(() -> {
            try {
                return model.get(place) != null;
            } catch (IllegalAccessException e) {
                // The lambda cannot throw a checked exception, so the reflective failure is
                // rethrown unchecked.
                throw new IllegalStateException(e);
            }
        }));
        return PlaceOrderActivityTest.place(place);
    }

    /** Pays a new dine-in order with the stored-value card and returns the result screen PayMentActivity opens. */
    private static Intent paidOrder(Intent placeOrder) throws Exception {
        Intent pay = placed(placeOrder);
        PayMentActivity p = Robolectric.buildActivity(PayMentActivity.class, pay).setup().get();
        // The balance text starting with the currency sign shows the card balance has loaded, so
        // the card can then be chosen.
        assertTrue(waitFor(() -> ((TextView) p.findViewById(R.id.tv_balance_czk)).getText().toString().startsWith("￥")));
        click(p.findViewById(R.id.cl_czk));
        Cart.pause();
        click(p.findViewById(R.id.tv_pay));
        return Cart.next(p);
    }

    @Test
    public void afterPayingTheDishesAreServedAtTheScannedTable() throws Exception {
        Accounts.signIn();
        Intent result = paidOrder(Cart.placeOrderIntent(false));
        assertEquals(OrderResultActivityV2.class.getName(), result.getComponent().getClassName());
        OrderResultActivityV2 a = Robolectric.buildActivity(OrderResultActivityV2.class, result).setup().get();
        TextView table = a.findViewById(R.id.tv_table);
        assertTrue(waitFor(() -> "选择桌号上菜".equals(table.getText().toString())));

        // Camera permission is granted first so the scan tap starts the scanner directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(a.findViewById(R.id.tv_scan));
        Intent scan = started(a);
        assertEquals(CaptureOrderActivity.class.getName(), scan.getComponent().getClassName());
        // Returns the scanner's result with result code 1000 and qrCodeId "202"; the screen is
        // then expected to show the table "大厅:A2".
        shadowOf(a).receiveResult(scan, 1000, new Intent().putExtra("qrCodeId", "202"));
        TextView number = a.findViewById(R.id.tv_number);
        assertTrue(waitFor(() -> number.getText().toString().equals("大厅:A2")));
    }

    @Test
    public void aRefundRequestShowsItsNotice() {
        // type "1" selects the refund notice text checked below.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), OrderResultActivity.class).putExtra("type", "1");
        OrderResultActivity a = Robolectric.buildActivity(OrderResultActivity.class, in).setup().get();
        assertTrue(texts(a.getWindow().getDecorView()).contains("提交成功！"));
        assertTrue(texts(a.getWindow().getDecorView()).contains("商家审核通过后，会按原路径退回您的金额"));
    }

    /** The shop's menu that scanning the table's code opens. */
    private static Intent scanned(String shopId, String code) {
        CaptureOrderActivity scanner = Robolectric.buildActivity(CaptureOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CaptureOrderActivity.class).putExtra("shopId", shopId)).setup().get();
        // The scan is simulated by calling handleDecodeResult with a QR_CODE result built from a
        // URL carrying type=3 and the table code as id, with no raw bytes or result points.
        scanner.handleDecodeResult(new com.google.zxing.Result("https://app.shop.example/scan?type=3&id=" + code, null, null,
                com.google.zxing.BarcodeFormat.QR_CODE), null);
        // Peeks so the intent stays queued and started() can still return it.
        assertTrue(waitFor(() -> shadowOf(scanner).peekNextStartedActivity() != null));
        return started(scanner);
    }

    private static void tellsTheWaiter(Intent result) {
        assertEquals(OrderResultActivity.class.getName(), result.getComponent().getClassName());
        OrderResultActivity a = Robolectric.buildActivity(OrderResultActivity.class, result).setup().get();
        assertTrue(texts(a.getWindow().getDecorView()).contains("服务台已接受订单"));
        assertTrue(waitFor(() -> "已通知服务员".equals(Ui.toast())));
    }

    @Test
    public void aScannedOrderTellsTheWaiter() throws Exception {
        Accounts.signIn();
        // Shop 1 with table code q201: the scanned order is paid first, then the waiter notice is
        // checked.
        tellsTheWaiter(paidOrder(Cart.placeOrderIntent(scanned("1", "q201"))));
    }

    /** Shop 2 is paid after the meal: the scanned order goes to the waiter first and stays to pay. */
    @Test
    public void aShopPaidAfterTheMealIsToldOfTheScannedOrderBeforePayment() throws Exception {
        Accounts.signIn();
        Intent result = placed(Cart.placeOrderIntent(scanned("2", "q301")));
        tellsTheWaiter(result);
        // The order number from the result intent must still be listed at index 0, because the
        // order is left to pay.
        assertTrue(Cart.listed(0, result.getStringExtra("orderNo")));
    }
}
