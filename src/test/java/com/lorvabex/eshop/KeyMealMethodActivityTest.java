/*
 * Opens the one-key ordering screen for shop 1 without seat reservation and waits until its pager
 * has four pages. One button hands a party size and the shop id to the package screen, the other
 * opens the full menu. The longest test carries a package order through the edit screen to
 * payment, where the total of 198 loses 19 of dish discount and a 5 red packet. Cart and
 * PayMentActivityTest helpers supply the next intent, the paid result and the pay amount.
 */
package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.lorvabex.easyCode.CaptureActivity;
import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.Cart;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** One-key ordering; the shop's package type and the party sizes it offers; the order it places, edited and paid. */
public class KeyMealMethodActivityTest extends AppTestCase {

    /**
     * Every test starts signed in.
     */
    private static KeyMealMethodActivity open() {
        Accounts.signIn();
        Intent in = new Intent(RuntimeEnvironment.getApplication(), KeyMealMethodActivity.class)
                .putExtra("isReserveSeat", "false").putExtra("shopId", "1");
        KeyMealMethodActivity a = Robolectric.buildActivity(KeyMealMethodActivity.class, in).setup().get();
        ViewPager pager = a.findViewById(R.id.viewpager);
        // The pager adapter is null until the shop's data arrives; four pages is what shop 1
        // yields.
        assertTrue(waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4));
        return a;
    }

    @Test
    public void thePartySizeGoesToThePackageScreen() {
        KeyMealMethodActivity a = open();
        click(a.findViewById(R.id.text_sumber_meal));
        Intent next = started(a);
        assertEquals(KeyPointMealChineseWesternfoodActivity.class.getName(), next.getComponent().getClassName());
        // The party size travels as the string "6", not as an int.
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

    @Test
    public void aSetMealOrderedAtAScannedTableHoldsItsDishesAndIsPaid() {
        KeyMealMethodActivity a = open();
        // The scanner activity is driven all the way to destroy so it is not left running while
        // the order goes on.
        Robolectric.buildActivity(CaptureActivity.class).setup().pause().stop().destroy(); // the user opened the scanner at the table
        click(a.findViewById(R.id.text_sumber_meal));
        KeyPointMealChineseWesternfoodActivity set = Robolectric.buildActivity(KeyPointMealChineseWesternfoodActivity.class, started(a)).setup().get();
        TextView total = set.findViewById(R.id.tv_allMomey);
        // The total is a double printed with one decimal, hence "¥198.0".
        assertTrue(waitFor(() -> "¥198.0".equals(total.getText().toString())));
        click(set.findViewById(R.id.text_ok));
        OrderCanBeEditeActivity edit = Robolectric.buildActivity(OrderCanBeEditeActivity.class, Cart.next(set)).setup().get();
        assertTrue(waitFor(() -> texts(edit.getWindow().getDecorView()).contains("总计：¥198.0"))); // the package's dishes at their menu prices
        click(edit.findViewById(R.id.tv_goPay));
        Intent next = Cart.next(edit);
        assertEquals(PayMentActivity.class.getName(), next.getComponent().getClassName());
        PayMentActivity pay = Robolectric.buildActivity(PayMentActivity.class, next).setup().get();
        // The balance uses the full-width ￥, unlike the ¥ of the earlier screens, and is waited
        // for because it loads separately.
        assertTrue(waitFor(() -> ((TextView) pay.findViewById(R.id.tv_balance_czk)).getText().toString().startsWith("￥")));
        click(pay.findViewById(R.id.cl_czk));
        // 198 - 19 - 5 = 174 once the stored-value card row is chosen.
        assertTrue(waitFor(() -> PayMentActivityTest.amount(pay, R.id.tv_pay) == 198 - 19 - 5)); // the dishes' discount and the best red packet
        assertEquals(OrderResultActivityV2.class.getName(), PayMentActivityTest.paid(pay).getComponent().getClassName());
        // The order number is taken from the orderNo extra of the intent that opened payment.
        assertTrue(Cart.listed(1, next.getStringExtra("orderNo")));
    }
}
