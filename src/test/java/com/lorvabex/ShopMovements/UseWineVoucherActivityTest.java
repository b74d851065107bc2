/*
 * Tests the wine voucher picker that the order screen opens. picker() signs in, claims card "802"
 * on the server and opens shop 1's order screen. It follows the voucher row into the picker, waits
 * for exactly one voucher and picks a bottle count of "2". backAndPlace() goes back, resumes the
 * order screen, reads its voucher row and places the order, expecting the payment screen. picker()
 * must run before backAndPlace(), because it sets the shared order field.
 */
package com.lorvabex.ShopMovements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvabex.eshop.PayMentActivity;
import com.lorvabex.eshop.PlaceOrderActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.Cart;
import com.lorvabex.testing.PlacedOrders;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A wine voucher chosen on the order screen goes with the order and is used up. */
public class UseWineVoucherActivityTest extends AppTestCase {
    /**
     * Controller for the order screen. It is set in picker() and reused in backAndPlace() to
     * pause, resume and read the same instance.
     */
    private ActivityController<PlaceOrderActivity> order;

    /** The voucher picker opened from shop 1's order screen; the user claimed one voucher first, as a coupon page does. */
    private UseWineVoucherActivity picker() throws Exception {
        Accounts.signIn();
        PlacedOrders.post("app-node/nodeCard/obtain", new JSONObject().put("cardId", "802"));
        order = Robolectric.buildActivity(PlaceOrderActivity.class, Cart.placeOrderIntent(false)).setup();
        click(order.get().findViewById(R.id.rl_selectWineVoucher));
        // The picker is built from the intent the order screen actually started, so it gets the
        // extras a real tap would pass.
        UseWineVoucherActivity picker = Robolectric.buildActivity(UseWineVoucherActivity.class, started(order.get())).setup().get();
        ListView list = picker.findViewById(R.id.swipe_target);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        // A view taken from the adapter and passed to performItemClick acts as a tap on the only
        // voucher. The tap opens a dialog listing bottle counts.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ListView bottles = ShadowDialog.getLatestDialog().findViewById(R.id.mListView);
        // Position 1 in the bottle dialog is chosen; the assertion that follows shows it gives a
        // count of "2".
        bottles.performItemClick(bottles.getAdapter().getView(1, null, bottles), 1, 1);
        assertEquals("2", remind(list));
        return picker;
    }

    /**
     * Renders the first row afresh from the adapter and reads its remind text. That text holds
     * either the chosen count or the availability wording.
     */
    private static String remind(ListView list) {
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_vRemind)).getText().toString();
    }

    /** Back on the order screen: what its voucher row shows; then the order is placed. */
    private String backAndPlace(UseWineVoucherActivity picker) {
        click(picker.findViewById(R.id.title_left_btn));
        // The pause and resume cycle lets the order screen's resume handling refresh its voucher
        // row before the row is read.
        order.pause().resume();
        String shown = ((TextView) order.get().findViewById(R.id.text_wineNumbers)).getText().toString();
        Cart.pause();
        click(order.get().findViewById(R.id.text_sumber));
        Intent pay = Cart.next(order.get());
        assertNotNull(pay);
        assertEquals(PayMentActivity.class.getName(), pay.getComponent().getClassName());
        return shown;
    }

    /**
     * Asks the server for shop 1's coupons. A count of 0 after ordering means the voucher was
     * consumed; 1 means it was kept.
     */
    private static int vouchersLeft() throws Exception {
        return PlacedOrders.post("order/activity/coupons", new JSONObject().put("shopId", "1")).getJSONArray("coupons").length();
    }

    @Test
    public void theChosenVoucherGoesWithTheOrderAndIsUsedUp() throws Exception {
        assertEquals("2瓶", backAndPlace(picker()));
        assertEquals(0, vouchersLeft());
    }

    @Test
    public void noUseClearsTheChoiceAndKeepsTheVoucher() throws Exception {
        UseWineVoucherActivity picker = picker();
        // The no-use row clears the choice. The voucher row's text goes back to the availability
        // wording, and the order screen shows its prompt instead of a count.
        click(picker.findViewById(R.id.re_noUse));
        assertTrue(remind(picker.findViewById(R.id.swipe_target)).startsWith("可用"));
        assertEquals("请选择酒水券", backAndPlace(picker));
        assertEquals(1, vouchersLeft());
    }
}
