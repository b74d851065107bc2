/*
 * Opens the list of the user's store codes and checks the total income shown. It then taps a row
 * and checks the code, shop and income on the detail screen built from the intent the tap started.
 */
package com.lorvabex.storeCode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvabex.eshop.R;
import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** My store codes with their income, and one code's details. */
public class MyStoreCodeActivityTest extends AppTestCase {

    @Test
    public void aStoreCodeOpensItsDetailsAndIncome() {
        Accounts.signIn();
        MyStoreCodeActivity screen = Robolectric.buildActivity(MyStoreCodeActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.swipe_target);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        // findViewById on the list returns the first child view with this id, so only one row's
        // total is checked.
        assertEquals("12.5", ((TextView) list.findViewById(R.id.tv_totalIncom)).getText().toString());
        list.performItemClick(null, 1, 1);
        Intent next = started(screen);
        assertEquals(MyStoreCodeDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen is keyed by this code id.
        assertEquals("c1", next.getStringExtra("codeId"));

        MyStoreCodeDetailActivity detail = Robolectric.buildActivity(MyStoreCodeDetailActivity.class, next).setup().get();
        TextView code = detail.findViewById(R.id.tv_code);
        assertTrue(waitFor(() -> code.getText().toString().equals("SC0001")));
        assertEquals("老杭州火锅", ((TextView) detail.findViewById(R.id.tv_shopName)).getText().toString());
        // The bind time is only checked to be present, not for a particular value.
        assertFalse(((TextView) detail.findViewById(R.id.tv_bindTimes)).getText().toString().isEmpty());
        // The same 12.5 appears as the store code income in the earnings list checked in
        // BalanceActivityTest.
        assertEquals("12.5", ((TextView) detail.findViewById(R.id.tv_totalIncom)).getText().toString());
    }
}
