/*
 * Walks a hot coupon from the meal to its unlocking through Robolectric. An order is placed, the
 * table's scan result is fed to the order-result screen, and the card number comes from the screen
 * that the dialog tagged "try" starts. That number then opens HotFoodActivity, the wallet row and
 * the shared help pages. Friends' help is posted as forms to the server whose base address is in
 * the StandInServer.PROPERTY system property, so the counts seen after reopening come from server
 * state changed outside the app.
 */
package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvabex.CardModule.MyCardActivity;
import com.lorvabex.bean.CardContentJsonBean;
import com.lorvabex.server.StandInServer;
import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.PlacedOrders;
import com.lorvabex.testing.Ui;

import org.junit.Test;
import org.robolectric.Robolectric;

import okhttp3.FormBody;

/** A hot coupon dropped after the meal, which friends help unlock: its countdown and their help. */
public class HotFoodActivityTest extends AppTestCase {

    /**
     * The card number goes under the extra "id", the same key the wallet row's intent is checked
     * for below.
     */
    private static HotFoodActivity open(String cardno) {
        return Robolectric.buildActivity(HotFoodActivity.class, new Intent().putExtra("id", cardno)).setup().get();
    }

    /**
     * Reads the remaining-helpers label as a plain string, so assertions compare exact texts such
     * as "剩余：2人".
     */
    private static String count(HotFoodActivity a) {
        return ((TextView) a.findViewById(R.id.tv_status_count)).getText().toString();
    }

    @Test
    public void aCouponDroppedAtTheTableIsUnlockedByTwoFriends() throws Exception {
        Accounts.signIn();
        String order = PlacedOrders.place(false, true);
        OrderResultActivityV2 result = Robolectric.buildActivity(OrderResultActivityV2.class,
                new Intent().putExtra("orderId", order).putExtra("shopId", "1").putExtra("type", "1")).setup().get();
        // Result code 1000 with a qrCodeId extra is the reply this test gives the order-result
        // screen; it then waits for the dialog tagged "try".
        result.onActivityResult(0, 1000, new Intent().putExtra("qrCodeId", "202")); // the table's code, scanned
        // The latest toast is the failure message, so a server error shows up in the report.
        assertTrue(Ui.toast(), waitFor(() -> result.getSupportFragmentManager().findFragmentByTag("try") != null));
        tap(((DialogFragment) result.getSupportFragmentManager().findFragmentByTag("try")).getView(), "去看看");
        // The card number is read from the intent that the dialog's button started.
        String cardno = started(result).getStringExtra("id");

        HotFoodActivity a = open(cardno);
        // A new coupon starts needing two helpers.
        assertTrue(Ui.toast(), waitFor(() -> count(a).equals("剩余：2人")));
        assertEquals(View.VISIBLE, a.findViewById(R.id.cl_status).getVisibility());

        // in the wallet it waits for help; its row opens the same page
        MyCardActivity wallet = Robolectric.buildActivity(MyCardActivity.class).setup().get();
        ListView list = wallet.findViewById(R.id.swipe_target);
        // The adapter can still be null before the list's data arrives, and position returns -1
        // until the card's row is there.
        assertTrue(waitFor(() -> list.getAdapter() != null && position(list, cardno) >= 0));
        assertTrue(texts(list.getAdapter().getView(position(list, cardno), null, list)).contains("拼一拼"));
        list.performItemClick(null, position(list, cardno), 0);
        Intent again = started(wallet);
        assertEquals(HotFoodActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(cardno, again.getStringExtra("id"));

        // two friends open the shared page (in WeChat) and help
        String site = System.getProperty(StandInServer.PROPERTY);
        // The shared page is fetched with no form body and must still ask for 2 helpers and carry
        // a form posting to assist.
        String page = http(site + "w/help/help.html?shareId=" + cardno, null);
        assertTrue(page, page.contains("还需 2 人助力") && page.contains("action=\"assist\""));
        assertTrue(http(site + "w/help/assist", new FormBody.Builder().add("shareId", cardno).add("phone", "13900139000").build()).contains("还需 1 人助力"));
        // The same phone a second time is turned away, so the count stays at one still needed.
        assertTrue(http(site + "w/help/assist", new FormBody.Builder().add("shareId", cardno).add("phone", "13900139000").build()).contains("您已助力过"));
        // A different phone supplies the second help; its reply is not checked.
        http(site + "w/help/assist", new FormBody.Builder().add("shareId", cardno).add("phone", "13700000001").build());

        // A fresh instance loads the coupon again, now with both helps recorded.
        HotFoodActivity done = open(cardno);
        assertTrue(waitFor(() -> done.findViewById(R.id.cl_status_success).getVisibility() == View.VISIBLE));
        assertEquals("剩余：0人", count(done));
        LinearLayout helpers = done.findViewById(R.id.ll_invite);
        assertTrue(waitFor(() -> helpers.getChildCount() == 2)); // the help records come in a reply of their own
        // One helper is shown by the nickname of 13900139000 and the other by its bare phone
        // number.
        assertTrue(texts(helpers), texts(helpers).contains("阿江") && texts(helpers).contains("13700000001"));
    }

    @Test
    public void expiredCouponSaysSo() {
        Accounts.signIn();
        // The server holds "C9001" as an expired coupon, so the fail state is expected.
        HotFoodActivity a = open("C9001");
        assertTrue(Ui.toast(), waitFor(() -> a.findViewById(R.id.cl_status_fail).getVisibility() == View.VISIBLE));
        click(a.findViewById(R.id.tv_status_go));
        assertTrue(Ui.toast(), waitFor(() -> "助力已过期".equals(Ui.toast())));
    }

    @Test
    public void anUnknownCouponShowsTheServersMessage() {
        Accounts.signIn();
        // For an unknown card the server's own message becomes the toast.
        open("C404");
        assertTrue(Ui.toast(), waitFor(() -> "卡券不存在".equals(Ui.toast())));
    }

    /**
     * Linear scan of the adapter by card number, casting each item to CardContentJsonBean; -1 when
     * none matches.
     */
    private static int position(ListView list, String cardno) {
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (cardno.equals(((CardContentJsonBean) list.getAdapter().getItem(i)).getCardno())) return i;
        return -1;
    }

    /**
     * Depth-first search that clicks the first TextView whose text equals the given text exactly
     * (buttons included, being TextViews); the boolean stops the search at the first hit.
     */
    private static boolean tap(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            click(view);
            return true;
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (tap(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }
}
