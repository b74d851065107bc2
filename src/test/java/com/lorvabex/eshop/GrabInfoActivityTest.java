/*
 * The first test opens the courier sign-up form for an order and submits it with each field wrong
 * in turn, reading the toast each time. It then submits valid data and checks through PlacedOrders
 * that the server stored the ID card. The second test places and updates a take-out order through
 * direct server calls, then shows the customer's view with no courier yet. It signs in as a second
 * account registered as a courier and drives the order detail's single button through grab,
 * deliver and confirm. It checks the server's takeOutStatus along the way, then signs back in to
 * read the courier from the customer's view.
 */
package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvabex.orderManagement.OnlinePointMealActivity;

import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.Cart;
import com.lorvabex.testing.Ui;
import com.lorvabex.testing.PlacedOrders;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** A courier signs up, grabs a take-out order and delivers it; the customer sees who brings it */
public class GrabInfoActivityTest extends AppTestCase {

    /**
     * The form under test. The first test sets it before submit() uses it.
     */
    private GrabInfoActivity a;

    private String submit(String name, String tel, String idCard) {
        ((EditText) a.findViewById(R.id.edt_userName)).setText(name);
        ((EditText) a.findViewById(R.id.edt_tel)).setText(tel);
        ((EditText) a.findViewById(R.id.edt_idCard)).setText(idCard);
        // The toast history is cleared so the wait below sees only the toast from this click.
        ShadowToast.reset();
        click(a.findViewById(R.id.tv_opt));
        // The wait's result is ignored. If no toast appears, the null return fails the caller's
        // equality check.
        waitFor(() -> Ui.toast() != null);
        return Ui.toast();
    }

    @Test
    public void checksTheFormThenRegistersTheCourier() throws Exception {
        Accounts.signIn();
        a = Robolectric.buildActivity(GrabInfoActivity.class, new Intent().putExtra("orderId", "9001")).setup().get();
        assertEquals("请填写配送员名称！", submit("", "", ""));
        // A ten-digit phone fails before the ID card is looked at.
        assertEquals("手机号输入不正确！", submit("小鲜", "1380013800", ""));
        // Fourteen characters fail the same check as the malformed eighteen below.
        assertEquals("请输入正确的证件号！", submit("小鲜", "13800138000", "33010619900520"));
        // eighteen characters, but no ID number: the server refuses it
        assertEquals("请输入正确的证件号！", submit("小鲜", "13800138000", "ABCDEFGHIJKLMNOPQR"));
        assertFalse(a.isFinishing());

        // The return value is not needed, because the next wait carries the toast as its failure
        // message.
        submit("小鲜", "13800138000", "330106199005200029");
        assertTrue(Ui.toast(), waitFor(a::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The server lookup by user id confirms that the courier record holds the submitted ID
        // card.
        JSONObject staff = PlacedOrders.post("order/c/queryTakeOutStaffByUserId", new JSONObject().put("userId", "10001"));
        assertEquals("330106199005200029", staff.getString("idCard"));
    }

    /** The courier as the customer's order detail names him, and his phone. */
    private static String courierAsTheCustomerSeesIt(String id) {
        // The customer's view is built with orderDetailType 0, while the courier's screen below
        // uses 1.
        Intent intent = new Intent().putExtra("orderId", id).putExtra("isTakeOut", 1).putExtra("orderDetailType", 0);
        OnlinePointMealActivity c = Robolectric.buildActivity(OnlinePointMealActivity.class, intent).setup().get();
        TextView courier = c.findViewById(R.id.tv_takeout_user);
        assertTrue(waitFor(() -> courier.getText().length() > 0));
        // Joins the courier label and the phone label with one space, giving the strings asserted
        // in the second test.
        return courier.getText() + " " + ((TextView) c.findViewById(R.id.tv_tel)).getText();
    }

    @Test
    public void courierGrabsDeliversAndConfirmsATakeOutOrder() throws Exception {
        Accounts.signIn();
        // The order is created and updated through the server API, so only the courier's part is
        // driven on screen.
        String id = PlacedOrders.post("order/c/addOrder", new JSONObject().put("shopId", "1").put("isTakeOut", "1").put("takeOutAddressId", "701")
                .put("itemList", new JSONArray().put(new JSONObject().put("itemId", "1005").put("quantity", 2)))).getString("orderId");
        PlacedOrders.post("order/c/updateOrder", new JSONObject().put("id", id).put("payment", "10").put("preferentialMoney", 35));
        // Before any courier grabs the order, the customer sees a waiting message and a dash for
        // the phone.
        assertEquals("配送人员：正在联系配送人员，请耐心等待 联系电话：-", courierAsTheCustomerSeesIt(id));
        // 阿江 delivers it
        Accounts.signInByCode("13900139000");
        PlacedOrders.post("userinfo/addTakeOutStaffInfo", new JSONObject().put("userName", "阿江").put("userTel", "13900139000")
                .put("userIdCard", "330102199101010019"));

        Intent intent = new Intent().putExtra("orderId", id).putExtra("isTakeOut", 1).putExtra("orderDetailType", 1);
        OnlinePointMealActivity a = Robolectric.buildActivity(OnlinePointMealActivity.class, intent).setup().get();
        TextView opt = a.findViewById(R.id.tv_opt);
        // isOwner is private, so it is read by reflection. The wait needs it true as well as the
        // grab label.
        Field owner = OnlinePointMealActivity.class.getDeclaredField("isOwner");
        owner.setAccessible(true);
        // a registered courier: the staff lookup says so
        assertTrue(waitFor(() -> "立即抢单".equals(opt.getText().toString()) && get(owner, a)));
        click(opt);
        // After the grab the label moves to the delivery step, and the server's status and staff
        // id are checked right after.
        assertTrue(Ui.toast(), waitFor(() -> "立即配送".equals(opt.getText().toString())));
        JSONObject info = PlacedOrders.post("order/c/orderDetailAll", new JSONObject().put("id", id).put("orderDetailType", 1)).getJSONObject("takeOutInfo");
        assertEquals("3", info.getString("takeOutStatus"));
        assertEquals("10002", info.getString("takeOutOutStaffId"));
        // then the same button starts the delivery and confirms it
        Cart.pause();
        click(opt);
        assertTrue(waitFor(() -> "确认送达".equals(opt.getText().toString())));
        Cart.pause();
        click(opt);
        assertTrue(waitFor(() -> "已完成".equals(opt.getText().toString())));
        // The finished order's button no longer takes clicks.
        assertFalse(opt.isClickable());
        info = PlacedOrders.post("order/c/orderDetailAll", new JSONObject().put("id", id).put("orderDetailType", 1)).getJSONObject("takeOutInfo");
        assertEquals("5", info.getString("takeOutStatus"));
        // No screen is started along the way, because every step changes the same button.
        assertNull(started(a));
        Accounts.signIn();
        // Back on the first account, the customer's view now names the courier and his phone.
        assertEquals("配送人员：阿江 联系电话：13900139000", courierAsTheCustomerSeesIt(id));
    }

    /**
     * Wraps Field.getBoolean so it can be called inside a waitFor lambda, which cannot throw the
     * checked IllegalAccessException.
     */
    private static boolean get(Field f, Object o) {
        try {
            return f.getBoolean(o);
        } catch (IllegalAccessException e) {
            // A reflection failure fails the test instead of being swallowed.
            throw new AssertionError(e);
        }
    }
}
