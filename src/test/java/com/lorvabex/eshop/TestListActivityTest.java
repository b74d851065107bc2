/*
 * Checks three small screens. The sample list pins a copy of its tabs once the header scrolls
 * away, and the coming-soon page and the purchase-orders page each finish from the title bar's
 * back button.
 */
package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvabex.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The placeholder and test screens. */
public class TestListActivityTest extends AppTestCase {

    @Test
    public void sampleListPinsItsTabsOnceTheHeaderScrollsAway() {
        TestListActivity test = Robolectric.buildActivity(TestListActivity.class).setup().get();
        ListView list = test.findViewById(R.id.swipe_target);
        View pinned = test.findViewById(R.id.invis);
        // The sample adapter holds 21 rows.
        assertEquals(21, list.getAdapter().getCount());
        list.setSelection(5);
        // The poll's result is not asserted; the visibility check that follows decides the test.
        waitFor(() -> list.getFirstVisiblePosition() == 5);
        // Scrolled to row 5, the header is off screen and the pinned tab row shows.
        assertEquals(View.VISIBLE, pinned.getVisibility());
        list.setSelection(0);
        waitFor(() -> list.getFirstVisiblePosition() == 0);
        // Back at row 0, the pinned copy hides again.
        assertEquals(View.GONE, pinned.getVisibility());
    }

    @Test
    public void comingSoonPageClosesOnBack() {
        // as VipCardDetailActivity opens it for a card kind that is not ready yet
        NewEmptyActivity empty = Robolectric.buildActivity(NewEmptyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewEmptyActivity.class)).setup().get();
        click(empty.findViewById(R.id.title_left_btn));
        assertTrue(empty.isFinishing());
    }

    @Test
    public void purchaseOrdersPageShowsItsTitle() {
        // The screen is built without extras, so its title comes from the screen itself.
        PurchaseOrderActivity purchase = Robolectric.buildActivity(PurchaseOrderActivity.class).setup().get();
        assertEquals("抢购订单", ((TextView) purchase.findViewById(R.id.title_text_tv)).getText().toString());
        click(purchase.findViewById(R.id.title_left_btn));
        assertTrue(purchase.isFinishing());
    }
}
