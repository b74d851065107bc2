/*
 * Tests booking a table at shop 1 through the reservation form. Two helpers fill the form the way
 * a user would: form sets the time, the name, the phone and a party of two, and fill also picks
 * the hall instead of a room. One test checks that a bad phone number is caught and that a hall
 * booking opens the result page with status "0". The other test picks the only room, whose deposit
 * leads to a payment page that offers WeChat and hides the stored-value card option.
 */
package com.lorvabex.BespeakOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvabex.eshop.PayMentActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.Lists;
import com.lorvabex.testing.Ui;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Reserve a table at a shop ("book again" from a reservation's result page). */
public class ReservedSeatActivityTest extends AppTestCase {

    /** The form filled for a table in the hall. */
    static ReservedSeatActivity fill(String tel) {
        ReservedSeatActivity a = form(tel);
        click(a.findViewById(R.id.text_select)); // no room: a table in the hall
        return a;
    }

    /** Fills the form as a user does; the time as the picker writes it, tomorrow at this hour. */
    static ReservedSeatActivity form(String tel) {
        ReservedSeatActivity a = Robolectric.buildActivity(ReservedSeatActivity.class,
                new Intent().putExtra("shopId", "1").putExtra("shopName", "老杭州火锅")).setup().get();
        ((TextView) a.findViewById(R.id.tv_reservedTimes)).setText(
                new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + 86400000L)));
        ((EditText) a.findViewById(R.id.et_personName)).setText("小鲜");
        ((EditText) a.findViewById(R.id.et_personTel)).setText(tel);
        // Two taps on the add control give the party size that the result page shows as "2人".
        click(a.findViewById(R.id.mLayout_add));
        click(a.findViewById(R.id.mLayout_add));
        return a;
    }

    @Test
    public void hallReservationNeedsNoDepositAndOpensItsResult() {
        Accounts.signIn();
        // A seven-digit number is refused with a toast.
        ReservedSeatActivity bad = fill("1380013");
        click(bad.findViewById(R.id.tv_result_later));
        assertEquals("联系方式有误，请重新输入", Ui.toast());

        ReservedSeatActivity a = fill("13800138000");
        click(a.findViewById(R.id.tv_result_later));
        // Submitting is asynchronous, so the test waits until an activity start is queued. The
        // last toast becomes the failure message if the wait fails.
        assertTrue(Ui.toast(), waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent result = started(a);
        assertEquals(BespeakOrderResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("0", result.getStringExtra("status"));
        BespeakOrderResultActivity r = Robolectric.buildActivity(BespeakOrderResultActivity.class, result).setup().get();
        // The result page loads its details later; seeing the name shows that the load finished.
        assertTrue(Ui.toast(), waitFor(() -> "小鲜".equals(((TextView) r.findViewById(R.id.text_content)).getText().toString())));
        assertEquals("2人", ((TextView) r.findViewById(R.id.text_number)).getText().toString());
        assertEquals("您的订单提交成功", ((TextView) r.findViewById(R.id.text_order_result)).getText().toString());
    }

    @Test
    public void aRoomDepositIsPaidByWeChatOrAlipayNotTheStoredValueCard() {
        Accounts.signIn(); // holds a stored-value card at this shop
        ReservedSeatActivity a = form("13800138000");
        RecyclerView rooms = a.findViewById(R.id.mRecyclerView);
        // Exactly one room is offered at this shop.
        assertTrue(waitFor(() -> rooms.getAdapter() != null && rooms.getAdapter().getItemCount() == 1));
        click(Lists.row(rooms, 0)); // 牡丹厅, 100 deposit
        click(a.findViewById(R.id.tv_result_later));
        assertTrue(Ui.toast(), waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        PayMentActivity pay = Robolectric.buildActivity(PayMentActivity.class, started(a)).setup().get();
        // The deposit becomes the amount to pay, shown with two decimals.
        assertEquals("微信支付¥100.00", ((TextView) pay.findViewById(R.id.tv_pay)).getText().toString());
        View card = pay.findViewById(R.id.cl_czk);
        // Waited for because the card row is hidden only after loading, even though this account
        // holds a card at the shop.
        assertTrue(waitFor(() -> card.getVisibility() == View.GONE));
    }
}
