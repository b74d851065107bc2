/*
 * Opens the same-city card purchase screen from a scanned-code URL, for card 603 or an unknown
 * 999, with a signed-in user. It checks the price button, the new-user red packet dialog, the
 * WeChat payment path and the refusal of an unknown card. Tests share the screen and pay button
 * fields that scan() sets, and dialog() fetches the dialog fragments the screen adds by tag.
 */
package com.lorvabex.eshop;

import com.lorvabex.testing.Ui;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.PlacedOrders;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Buy a same-city card from its scanned code; WeChat Pay is not installed here, so only the payer stand-in pays it. */
public class VipCard2ActivityTest extends AppTestCase {
    /**
     * Set by scan(); each test scans before it uses these fields.
     */
    private VipCard2Activity screen;
    private TextView pay;

    /**
     * Every test runs signed in.
     */
    @Before
    public void signIn() {
        Accounts.signIn();
    }

    private void scan(String cardId) {
        // The card id rides in the i parameter of the scanned URL, and t is also passed as its own
        // extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VipCard2Activity.class)
                .putExtra("url", "https://m.eshop.example/card?t=7&i=" + cardId).putExtra("t", "7");
        screen = Robolectric.buildActivity(VipCard2Activity.class, intent).setup().get();
        pay = screen.findViewById(R.id.tv_pay);
    }

    /**
     * Waits for a dialog fragment with this tag to be added, then returns it.
     */
    private DialogFragment dialog(String tag) {
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void aScannedCardOffersItsPriceAndTheNewUserRedPacketTakesItsMoneyOff() throws Exception {
        scan("603");
        assertTrue(waitFor(() -> pay.getText().toString().equals("￥59，开通！")));
        // Accepting the redPackage dialog applies the packet.
        click(dialog("redPackage").getDialog().findViewById(R.id.tv_ok));
        // The label shows the reduced price with the original in brackets: 59 less the packet
        // gives 54.
        assertEquals("￥54.0(59)，开通！", pay.getText().toString());

        click(pay);
        // The avator dialog offers the payment choices, and tv_wx picks WeChat.
        click(dialog("avator").getDialog().findViewById(R.id.tv_wx));
        assertTrue(waitFor(() -> String.valueOf(Ui.toast()).startsWith("您未安装微信")));
        assertEquals(54, weChatPaid(), 0.001); // what the payer was asked
        // Once the card is paid, the screen starts VipPaySuccessActivity.
        assertTrue(waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null));
        assertEquals(VipPaySuccessActivity.class.getName(), started(screen).getComponent().getClassName());
        // the packet went with the card
        assertEquals(0, PlacedOrders.post("ose/getIsHasRedPacketWithUser", new JSONObject()).getDouble("redPacketPrice"), 0.001);
    }

    @Test
    public void payingByWeChatEndsUnpaidAndIssuesNoCard() {
        scan("603");
        assertTrue(waitFor(() -> pay.getText().toString().contains("开通")));
        click(pay);
        click(dialog("avator").getDialog().findViewById(R.id.tv_wx));
        // The toast text is read from the toast's view.
        assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null
                && texts(ShadowToast.getLatestToast().getView()).contains("您未安装微信")));
        // No success screen is started.
        assertNull(started(screen));
    }

    @Test
    public void anUnknownCodeIsRefused() {
        scan("999");
        assertTrue(waitFor(() -> "无效的卡".equals(Ui.toast())));
        // An unknown card leaves the content area empty.
        assertEquals(0, ((android.view.ViewGroup) screen.findViewById(R.id.ll_content)).getChildCount());
    }
}
