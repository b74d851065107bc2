/*
 * Robolectric tests of the member-card list screen for a signed-in account. Setup waits until the
 * list adapter holds at least two rows, so each test can read or click rows without racing the
 * load. One test checks the group and card text in the list; the other clicks a row of view type 3
 * and checks the intent that the click starts.
 */
package com.lorvabex.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.lorvabex.eshop.R;
import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.Lists;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** My member cards, grouped by kind; a card opens its detail screen. */
public class MyCardListActivityTest extends AppTestCase {
    private MyCardListActivity screen;
    private RecyclerView list;

    @Before
    public void open() {
        Accounts.signIn();
        screen = Robolectric.buildActivity(MyCardListActivity.class).setup().get();
        list = screen.findViewById(R.id.rv_content);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 2));
    }

    @Test
    public void showsTheSeededChainCardUnderItsGroup() {
        Lists.row(list, 0);
        String shown = texts(list);
        assertTrue(shown, shown.contains("连锁卡"));
        assertTrue(shown, shown.contains("老杭州火锅"));
    }

    @Test
    public void aChainCardOpensTheChainScreenAsBound() {
        int card = -1;
        // Keeps the last index whose view type is 3; if no row has that type, card stays -1.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == 3) card = i;
        }
        click(Lists.row(list, card));
        Intent next = started(screen);
        assertEquals(ChainVipActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("BIND", next.getStringExtra("statue"));
        // The userCardId must match the seeded chain card, 611.
        assertEquals("611", next.getStringExtra("userCardId"));
    }
}
