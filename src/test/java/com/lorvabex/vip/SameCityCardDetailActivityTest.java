/*
 * Tests the card-detail screen's two tabs, purchases and redemptions, under two accounts. The
 * screen is opened with a "type" and "cartId" extra. The list helper finds the tab's fragment and
 * waits for its adapter data before rows are read. The first test reads a used chain card's
 * purchase, with no refund offered, and its redemption shop. The second refunds an unused card
 * that a friend shared and expects the purchase list to empty.
 */
package com.lorvabex.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A card kind's purchases (by who shared them) and redemptions (by shop); a used card offers no refund, an unused one is refunded. */
public class SameCityCardDetailActivityTest extends AppTestCase {
    private SameCityCardDetailActivity screen;

    /**
     * Returns the rv_content list of the first fragment of the given class once its data is
     * non-empty; with no such fragment it fails, naming the class.
     */
    private RecyclerView list(Class<? extends Fragment> tab) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                RecyclerView list = f.getView().findViewById(R.id.rv_content);
                // Counts data items rather than adapter rows, so any extra adapter rows do not end
                // the wait early.
                assertTrue(waitFor(() -> ((BaseQuickAdapter) list.getAdapter()).getData().size() > 0));
                return list;
            }
        }
        throw new AssertionError("no " + tab.getSimpleName());
    }

    @Test
    public void listsTheChainCardsPurchaseAndItsRedemptions() {
        Accounts.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SameCityCardDetailActivity.class)
                .putExtra("type", 2).putExtra("cartId", "602");
        screen = Robolectric.buildActivity(SameCityCardDetailActivity.class, intent).setup().get();

        RecyclerView buys = list(CardDetailFragment.class);
        // bought without anyone sharing it
        assertEquals("分享人：", ((TextView) Lists.row(buys, 0).findViewById(R.id.tv_nick)).getText().toString());
        click(Lists.row(buys, 0));
        // The purchase details are read from row 1 after row 0 has been clicked.
        View purchase = Lists.row(buys, 1);
        assertTrue(texts(purchase), texts(purchase).contains("￥99.00"));
        // This card has been used, so its refund button is hidden.
        assertEquals(View.GONE, purchase.findViewById(R.id.tv_refund).getVisibility());

        RecyclerView uses = list(CardUseFragment.class);
        assertTrue(texts(Lists.row(uses, 0)), texts(Lists.row(uses, 0)).contains("店铺名称：江南小馆"));
    }

    @Test
    public void anUnusedCardSharedByAFriendIsRefunded() {
        Accounts.signInByCode("13900139000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SameCityCardDetailActivity.class)
                .putExtra("type", 1).putExtra("cartId", "603");
        screen = Robolectric.buildActivity(SameCityCardDetailActivity.class, intent).setup().get();
        RecyclerView buys = list(CardDetailFragment.class);
        assertTrue(texts(Lists.row(buys, 0)), texts(Lists.row(buys, 0)).contains("分享人：小鲜"));
        click(Lists.row(buys, 0));
        click(Lists.row(buys, 1).findViewById(R.id.tv_refund));
        // Confirms the refund dialog through its positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> "退款成功，￥59.00 将原路退回".equals(ShadowToast.getTextOfLatestToast())));
        // The refunded purchase leaves the tab's data, so the list ends up empty.
        assertTrue(waitFor(() -> ((BaseQuickAdapter) buys.getAdapter()).getData().isEmpty()));
    }
}
