/*
 * Signs in, opens the favourites list and waits for two shop rows. It checks that the first row
 * carries the cancel button text and the second row hides that control. Tapping a row must start
 * the shop detail screen with that shop's id, and cancelling the first shop must show a toast and
 * drop it from the list.
 */
package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import com.lorvabex.testing.Ui;

/** My favourite shops; a shop collected in the app can be taken off, one collected by scanning can't. */
public class CollectionActivityTest extends AppTestCase {

    @Test
    public void listsMyShopsOpensOneAndCancelsACollection() {
        Accounts.signIn();
        CollectionActivity collection = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        ListView list = collection.findViewById(R.id.swipe_target);
        assertTrue(waitFor(() -> list.getChildCount() == 2));
        assertTrue(texts(list.getChildAt(0)).startsWith("湖畔西餐厅\n") && texts(list.getChildAt(0)).endsWith("取消收藏\n"));
        // The second row's cancel control is INVISIBLE rather than GONE, so it still keeps its
        // space in the row.
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.mtext_collection).getVisibility());

        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent shop = started(collection);
        assertEquals(ShopDetailsActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("2", shop.getStringExtra("shopId"));

        click(list.getChildAt(0).findViewById(R.id.mtext_collection));
        // getCount reads the adapter, while getChildCount below reads the rows that have been laid
        // out, so a second wait lets the rows catch up before their text is checked.
        assertTrue(waitFor(() -> "收藏已取消".equals(Ui.toast()) && list.getCount() == 1));
        waitFor(() -> list.getChildCount() == 1);
        assertFalse(texts(list).contains("湖畔西餐厅"));
    }
}
