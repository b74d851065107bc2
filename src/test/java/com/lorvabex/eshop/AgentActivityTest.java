/*
 * Tests the partner screen (AgentActivity) and the promoter screen (PromoterActivity) against
 * server replies for a signed-in account. The first test follows the restaurants tab into
 * RestaurantActivity with the area code. The withdrawal test passes the balance to ReflectActivity
 * as the total extra, fills the bank form and submits. It then checks that the balance reads zero
 * after a pause and resume, and that ToExamineActivity lists one pending record. Each later screen
 * is built from the intent its predecessor started, so the steps must run in order.
 */
package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.Popups;
import com.lorvabex.testing.Ui;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The partner's area with its earnings, restaurants and withdrawals; the promoter's own screen. */
public class AgentActivityTest extends AppTestCase {

    @Test
    public void thePartnersAreaListsItsRestaurants() {
        Accounts.signIn();
        AgentActivity screen = Robolectric.buildActivity(AgentActivity.class).setup().get();
        TextView title = screen.findViewById(R.id.title_text_tv);
        // The title becomes the area name only once the server replies, so the test waits for it
        // before reading the other fields.
        assertTrue(waitFor(() -> title.getText().toString().equals("西湖区")));
        // startsWith accepts either 12.5 or 12.50, however the price is formatted.
        assertTrue(((TextView) screen.findViewById(R.id.text_price)).getText().toString().startsWith("¥ 12.5"));
        assertEquals("2", ((TextView) screen.findViewById(R.id.text_number_tab4)).getText().toString());
        click(screen.findViewById(R.id.mLayout_tab4));
        Intent next = started(screen);
        assertEquals(RestaurantActivity.class.getName(), next.getComponent().getClassName());
        // The area code travels in the speaderCode extra.
        assertEquals("A330106", next.getStringExtra("speaderCode"));

        RestaurantActivity shops = Robolectric.buildActivity(RestaurantActivity.class, next).setup().get();
        RecyclerView list = shops.findViewById(R.id.swipe_target);
        // The list fills after its own request; two rows match the count shown on the partner's
        // tab.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
    }

    @Test
    public void aPartnerWithdrawsTheAreasBalanceToABankCard() {
        Accounts.signIn();
        // The controller is kept so the screen can be paused and resumed later to reload the
        // balance.
        ActivityController<AgentActivity> c = Robolectric.buildActivity(AgentActivity.class).setup();
        TextView balance = c.get().findViewById(R.id.text_current);
        assertTrue(waitFor(() -> balance.getText().toString().equals("账户余额\n¥12.50")));
        click(c.get().findViewById(R.id.text_sumber));
        Intent next = started(c.get());
        assertEquals("12.50", next.getStringExtra("total"));

        ReflectActivity withdraw = Robolectric.buildActivity(ReflectActivity.class, next).setup().get();
        ((EditText) withdraw.findViewById(R.id.mClearEditText)).setText("小鲜");
        ((EditText) withdraw.findViewById(R.id.mClearEditText_number)).setText("6222020200112233445");
        ((EditText) withdraw.findViewById(R.id.mClearEditText_address)).setText("杭州文三路支行");
        // The bank popup may not open on the first click, so each poll clicks the card field again
        // until a popup is showing.
        assertTrue(waitFor(() -> {
            PopupWindow banks = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (banks == null || !banks.isShowing()) click(withdraw.findViewById(R.id.text_Card));
            return banks != null && banks.isShowing();
        }));
        Popups.pick("中国工商银行");
        TextView tax = withdraw.findViewById(R.id.text_taxes), payout = withdraw.findViewById(R.id.text_withdrawal);
        assertTrue(waitFor(() -> { // the rate comes with its own reply
            ((EditText) withdraw.findViewById(R.id.text_total)).setText("12.50");
            // The amount is typed again on every poll so the tax is recomputed once the rate
            // arrives; -¥0.00 marks the state before that.
            return !"-¥0.00".equals(tax.getText().toString());
        }));
        click(withdraw.findViewById(R.id.mbtn_sumber));
        assertTrue(waitFor(withdraw::isFinishing));
        assertEquals("提现申请已提交", Ui.toast());
        // After the pause and resume the balance reads 0.00, since the whole 12.50 was withdrawn.
        c.pause().resume();
        assertEquals("账户余额\n¥0.00", balance.getText().toString());

        // the application waits for review, with the tax and payout that the withdrawal screen showed
        click(c.get().findViewById(R.id.mRelativeLayout2));
        // The records screen is built from the intent that the mRelativeLayout2 click started.
        ToExamineActivity records = Robolectric.buildActivity(ToExamineActivity.class, started(c.get())).setup().get();
        RecyclerView list = records.findViewById(R.id.swipe_target);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        android.view.View row = com.lorvabex.testing.Lists.row(list, 0);
        assertEquals("中国工商银行", ((TextView) row.findViewById(R.id.text_bankName)).getText().toString());
        assertEquals("待审核", ((TextView) row.findViewById(R.id.text_status)).getText().toString());
        // The row shows the tax without the -¥ prefix that the withdrawal screen shows, so the
        // prefix is added back before comparing.
        assertEquals(tax.getText().toString(), "-¥" + ((TextView) row.findViewById(R.id.text_Taxation)).getText());
        assertEquals(payout.getText().toString(), ((TextView) row.findViewById(R.id.text_money)).getText().toString());
    }

    @Test
    public void thePromoterSeesTheSameArea() {
        Accounts.signIn();
        // The promoter screen shows the same area and restaurant count for the same account.
        PromoterActivity screen = Robolectric.buildActivity(PromoterActivity.class).setup().get();
        TextView title = screen.findViewById(R.id.title_text_tv);
        assertTrue(waitFor(() -> title.getText().toString().equals("西湖区")));
        assertEquals("2", ((TextView) screen.findViewById(R.id.text_number_tab4)).getText().toString());
    }
}
