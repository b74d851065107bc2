package com.lorvabex.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.lorvabex.eshop.R;
import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.Lists;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 53: the card catalogue shows a tab only for the kinds the user holds. */
public class VipList2ActivityTest extends AppTestCase {

    @Test
    public void showsOnlyTheChainCardTabWithTheUsersCard() {
        Accounts.signIn();
        VipList2Activity screen = Robolectric.buildActivity(VipList2Activity.class).setup().get();
        TabLayout tabs = screen.findViewById(R.id.toolbar_tab);
        assertTrue(waitFor(() -> tabs.getTabCount() == 1));
        assertEquals("连锁卡", tabs.getTabAt(0).getText().toString());
        RecyclerView cards = screen.findViewById(R.id.swipe_target);
        assertTrue(waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 1));
        assertTrue(texts(Lists.row(cards, 0)), texts(Lists.row(cards, 0)).contains("老杭州火锅"));
    }
}
