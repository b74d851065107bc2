/*
 * Checks that the take-out order screen shows its title and closes on back. It also checks that
 * its list fragment, hosted in a plain FragmentActivity, creates its view with the swipe_target
 * list.
 */
package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.lorvabex.fragment.TakeOutFragment;
import com.lorvabex.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The take-out order screen and its list fragment, both skeletons in the app (no tabs, no requests yet). */
public class TakeOutOrderActivityTest extends AppTestCase {

    @Test
    public void showsItsTitleAndBackCloses() {
        TakeOutOrderActivity orders = Robolectric.buildActivity(TakeOutOrderActivity.class).setup().get();
        assertEquals("配送订单", ((TextView) orders.findViewById(R.id.title_text_tv)).getText().toString());
        // The title bar's left button finishes the screen.
        click(orders.findViewById(R.id.title_left_btn));
        assertTrue(orders.isFinishing());
    }

    @Test
    public void theListFragmentBindsItsList() {
        // A bare FragmentActivity hosts the fragment, so no other part of the order screen is
        // involved.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TakeOutFragment list = new TakeOutFragment();
        // commitNow runs the transaction at once, so the fragment's view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        // viewCreated is the fragment's own flag, read directly.
        assertTrue(list.viewCreated);
        assertNotNull(list.getView().findViewById(R.id.swipe_target));
    }
}
