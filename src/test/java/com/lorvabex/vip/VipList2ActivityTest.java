/*
 * Tests the card catalogue's tabs, which the shown assertions tie to the kinds of card each
 * account holds. One account sees only a 连锁卡 tab with one card. The other sees 专卡 first among two
 * tabs and refunds the unused 专卡 through its confirm dialog. After the refund, that tab's data is
 * expected to be empty.
 */
package com.lorvabex.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvabex.eshop.R;
import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.Lists;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The card catalogue shows a tab only for the kinds the user holds; an unused 专卡 is refunded. */
public class VipList2ActivityTest extends AppTestCase {

    @Test
    public void showsOnlyTheChainCardTabWithTheUsersCard() {
        Accounts.signIn();
        VipList2Activity screen = Robolectric.buildActivity(VipList2Activity.class).setup().get();
        TabLayout tabs = screen.findViewById(R.id.toolbar_tab);
        // This account holds only a chain card, so exactly one tab is expected.
        assertTrue(waitFor(() -> tabs.getTabCount() == 1));
        assertEquals("连锁卡", tabs.getTabAt(0).getText().toString());
        RecyclerView cards = screen.findViewById(R.id.swipe_target);
        // The adapter is null until the list is set up, so it is null-checked before the row count
        // is read.
        assertTrue(waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 1));
        assertTrue(texts(Lists.row(cards, 0)), texts(Lists.row(cards, 0)).contains("老杭州火锅"));
    }

    @Test
    public void anUnusedSpecialCardOffersItsRefund() {
        Accounts.signInByCode("13900139000"); // holds an unused 专卡 and a same-city card
        VipList2Activity screen = Robolectric.buildActivity(VipList2Activity.class).setup().get();
        TabLayout tabs = screen.findViewById(R.id.toolbar_tab);
        assertTrue(waitFor(() -> tabs.getTabCount() == 2));
        assertEquals("专卡", tabs.getTabAt(0).getText().toString());
        // The list is taken from the 专卡 fragment's own view, not from the activity.
        RecyclerView cards = special(screen).getView().findViewById(R.id.swipe_target);
        // One data item, although the adapter may hold more rows, since the tips row comes first.
        assertTrue(waitFor(() -> cards.getAdapter() != null && ((BaseQuickAdapter) cards.getAdapter()).getData().size() == 1));
        // The card is in the last adapter row, so its index is the item count minus one.
        TextView refund = Lists.row(cards, cards.getAdapter().getItemCount() - 1).findViewById(R.id.tv_Refund); // below the tips
        assertEquals(View.VISIBLE, refund.getVisibility());
        assertEquals("退款", refund.getText().toString());
        click(refund);
        // Confirms the refund dialog through its positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> "退款成功，￥168.00 将原路退回".equals(ShadowToast.getTextOfLatestToast())));
        // Once the refund succeeds, the card leaves the tab's data.
        assertTrue(waitFor(() -> ((BaseQuickAdapter) cards.getAdapter()).getData().isEmpty()));
    }

    /**
     * Waits until a VipSpecialFragment has a view, then returns the first one so callers can read
     * its list.
     */
    private static Fragment special(VipList2Activity screen) {
        assertTrue(waitFor(() -> screen.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof VipSpecialFragment && f.getView() != null)));
        return screen.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof VipSpecialFragment).findFirst().get();
    }
}
