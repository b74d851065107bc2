package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 22: one-key ordering; the shop's package type and the party sizes it offers. */
public class KeyMealMethodActivityTest extends AppTestCase {

    private static KeyMealMethodActivity open() {
        Accounts.signIn();
        Intent in = new Intent(RuntimeEnvironment.getApplication(), KeyMealMethodActivity.class)
                .putExtra("isReserveSeat", "false").putExtra("shopId", "1");
        KeyMealMethodActivity a = Robolectric.buildActivity(KeyMealMethodActivity.class, in).setup().get();
        ViewPager pager = a.findViewById(R.id.viewpager);
        assertTrue(waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4));
        return a;
    }

    @Test
    public void thePartySizeGoesToThePackageScreen() {
        KeyMealMethodActivity a = open();
        click(a.findViewById(R.id.text_sumber_meal));
        Intent next = started(a);
        assertEquals(KeyPointMealChineseWesternfoodActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("6", next.getStringExtra("number"));
        assertEquals("1", next.getStringExtra("shopId"));
    }

    @Test
    public void browsingOpensTheWholeMenu() {
        KeyMealMethodActivity a = open();
        click(a.findViewById(R.id.text_button_browse));
        Intent next = started(a);
        assertEquals(MealAllActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("shopId"));
    }
}
