/*
 * Exercises order placement: the remark, the take-out default address, the discount pop-up over a
 * new order, and deleting an address by swiping it in the address dialog. place is the shared step
 * that taps submit and returns the payment intent; PayMentActivityTest reuses it. Amounts shown
 * here are checked again on the server through PlacedOrders.post of the order detail.
 * takeTheDiscount is called before each wait for a discounted total. It expects the pop-up to be
 * the activity the screen starts.
 */
package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.Cart;
import com.lorvabex.testing.PlacedOrders;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Confirm and place an order; take-out address, remark, the discount pop-up; the order shows in the order list. */
public class PlaceOrderActivityTest extends AppTestCase {

    /** Places the order on the screen and returns the intent of the payment screen it opens. */
    static Intent place(PlaceOrderActivity place) {
        // Cart.pause before the submit tap and Cart.next after it capture the payment intent.
        // Adding "" turns a null toast into the message "null" rather than a null message.
        Cart.pause();
        click(place.findViewById(R.id.text_sumber));
        Intent next = Cart.next(place);
        assertNotNull(ShadowToast.getTextOfLatestToast() + "", next);
        return next;
    }

    @Test
    public void aPlacedOrderGoesToPaymentAndShowsInTheOrderList() {
        Accounts.signIn();
        PlaceOrderActivity place = Robolectric.buildActivity(PlaceOrderActivity.class, Cart.placeOrderIntent(false)).setup().get();
        ((EditText) place.findViewById(R.id.mEditText)).setText("不要辣");
        Intent pay = place(place);
        assertEquals(PayMentActivity.class.getName(), pay.getComponent().getClassName());
        assertFalse(pay.getStringExtra("orderNo").isEmpty());
        assertEquals("不要辣", pay.getStringExtra("remark"));

        // A newly placed, unpaid order is expected under 0 by its order number.
        assertTrue(Cart.listed(0, pay.getStringExtra("orderNo")));
    }

    @Test
    public void takeOutUsesTheDefaultAddress() throws Exception {
        Accounts.signIn();
        PlaceOrderActivity place = Robolectric.buildActivity(PlaceOrderActivity.class, Cart.placeOrderIntent(true)).setup().get();
        // The default address loads after the screen starts, so its text is awaited before the
        // name is read.
        assertTrue(waitFor(() -> ((android.widget.TextView) place.findViewById(R.id.tv_address)).getText().toString().contains("文三路100号3幢501")));
        assertEquals("小鲜(先生)", ((android.widget.TextView) place.findViewById(R.id.tv_userName)).getText().toString());
        takeTheDiscount(place);
        assertTrue(waitFor(() -> ((TextView) place.findViewById(R.id.text_sumber)).getText().toString().matches("提交订单¥53(\\.0+)?"))); // ¥5 delivery, no packing fee on the dish
        Intent pay = place(place);
        assertEquals(PayMentActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getBooleanExtra("isTakeOut", false));
        // The server's needPayMoney must match the 53 on the button, as a two-decimal string.
        assertEquals("53.00", PlacedOrders.post("order/c/orderDetailAll", new JSONObject().put("id", pay.getStringExtra("orderId"))).getString("needPayMoney"));
    }

    /**
     * Waits for the first started activity to be the discount pop-up, builds it from that intent
     * and taps its submit button. The one-element array carries the intent out of the lambda,
     * which can assign to an array element but not to a local.
     */
    private static void takeTheDiscount(PlaceOrderActivity place) {
        Intent[] drop = new Intent[1];
        assertTrue(waitFor(() -> (drop[0] = started(place)) != null));
        assertEquals(DropRedActivity.class.getName(), drop[0].getComponent().getClassName());
        click(Robolectric.buildActivity(DropRedActivity.class, drop[0]).setup().get().findViewById(R.id.tv_submit));
    }

    /** The discount pop-up over a new order takes the shop's discount off; the payment then charges what it shows. */
    @Test
    public void theDiscountPopUpLowersWhatTheServerCharges() throws Exception {
        Accounts.signIn();
        PlaceOrderActivity place = Robolectric.buildActivity(PlaceOrderActivity.class, Cart.placeOrderIntent(0)).setup().get();
        takeTheDiscount(place);
        // With the discount taken, the order comes to 48.
        assertTrue(waitFor(() -> ((TextView) place.findViewById(R.id.text_sumber)).getText().toString().matches("提交订单¥48(\\.0+)?")));

        PayMentActivity pay = Robolectric.buildActivity(PayMentActivity.class, place(place)).setup().get();
        assertTrue(waitFor(() -> ((TextView) pay.findViewById(R.id.tv_balance)).getText().length() > 0));
        // Both loads are awaited so that tv_pay is read only after the red-packet price is shown.
        assertTrue(waitFor(() -> ((TextView) pay.findViewById(R.id.tv_red_price)).getText().length() > 0));
        click(pay.findViewById(R.id.ll_coinPay));
        double shown = PayMentActivityTest.amount(pay, R.id.tv_pay);
        assertEquals(48 - 5, shown, 0.001); // less the user's new-comer red packet
        PayMentActivityTest.paid(pay);
        JSONObject order = PlacedOrders.post("order/c/orderDetailAll", new JSONObject().put("id", pay.getIntent().getStringExtra("orderId")));
        // The coins the server records as payCoin must equal the amount the screen showed, 43
        // here.
        assertEquals(shown, order.getDouble("payCoin"), 0.001);
    }

    @Test
    public void aSwipedAddressIsDeletedFromTheList() throws Exception {
        Accounts.signIn();
        // Adds a second, non-default address so the dialog lists it beside the default one, and
        // that default (文三路) is expected to remain after the delete.
        PlacedOrders.call("userinfo/addUserTakeOutAddress", new JSONObject().put("userName", "小鲜").put("userSex", "1")
                .put("userTel", "13800138000").put("addressLocation", "杭州市西湖区天目山路 9 号").put("addressDetail", "1 单元 101")
                .put("lat", "30.2700").put("lng", "120.1400").put("tag", "2").put("defaultAddress", "0"));
        PlaceOrderActivity place = Robolectric.buildActivity(PlaceOrderActivity.class, Cart.placeOrderIntent(true)).setup().get();
        // ll_address_yes shows only once an address has loaded, and tapping it opens the dialog
        // tagged "address".
        assertTrue(waitFor(() -> place.findViewById(R.id.ll_address_yes).getVisibility() == View.VISIBLE));
        click(place.findViewById(R.id.ll_address_yes));
        RecyclerView[] list = new RecyclerView[1];
        // The dialog and its list appear asynchronously. The lambda waits until the fragment, its
        // dialog and the new row all exist, and it stores the RecyclerView in the array for use
        // afterwards.
        assertTrue(waitFor(() -> {
            DialogFragment f = (DialogFragment) place.getSupportFragmentManager().findFragmentByTag("address");
            if (f == null || f.getDialog() == null) return false;
            list[0] = f.getDialog().findViewById(R.id.rl_address);
            return texts(list[0]).contains("天目山路");
        }));
        // Picks the child row whose text contains the new address; if several rows match, the last
        // one wins.
        View row = null;
        for (int i = 0; i < list[0].getChildCount(); i++) {
            if (texts(list[0].getChildAt(i)).contains("天目山路")) row = list[0].getChildAt(i);
        }
        // swipe the row left, then tap 删除 in the menu it uncovers at the row's right
        float y = row.getTop() + row.getHeight() / 2f, x = row.getRight() - 10;
        // Events go to the list, not the row, with rising times. The swipe starts 10 px inside the
        // row's right edge and ends 300 px to the left. The tap 100 ms later lands 70 px inside
        // that edge.
        long t = SystemClock.uptimeMillis();
        list[0].dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list[0].dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x - 50, y, 0));
        list[0].dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x - 300, y, 0));
        list[0].dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x - 300, y, 0));
        float delete = row.getRight() - 70;
        list[0].dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 100, MotionEvent.ACTION_DOWN, delete, y, 0));
        list[0].dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 150, MotionEvent.ACTION_UP, delete, y, 0));
        // The row must leave both the dialog list and the server's address list, while the default
        // address stays.
        assertTrue(waitFor(() -> !texts(list[0]).contains("天目山路")));
        assertTrue(texts(list[0]).contains("文三路"));
        assertFalse(PlacedOrders.call("userinfo/getUserTakeOutAddressList", new JSONObject()).toString().contains("天目山路"));
    }
}
