/*
 * Opens a shop's menu, taps its first dish and builds MealDeilActivity from the started intent
 * after Parcels.copy. The menu's controller is kept in a field so a test can resume it after the
 * details screen finishes and read the cart count the menu then shows. Cart.pause is called before
 * each add tap.
 */
package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.Cart;
import com.lorvabex.testing.Parcels;
import com.lorvabex.testing.Ui;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A dish's details screen, opened from its row on the menu, adds it to the cart. */
public class MealDeilActivityTest extends AppTestCase {
    /**
     * Set by open; each test resumes the menu its own open built.
     */
    private ActivityController<MealAllActivity> menu;

    /** Taps the first dish of the shop's menu; the menu is paused as the details screen opens. */
    private MealDeilActivity open(String shopId, String title) {
        Accounts.signIn();
        menu = Robolectric.buildActivity(MealAllActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MealAllActivity.class).putExtra("shopId", shopId)).setup();
        MealAllActivity meal = menu.get();
        assertTrue(waitFor(() -> meal.itemListView.getChildCount() > 0));
        click(meal.itemListView.getChildAt(0).findViewById(R.id.mRelativeLayoutTab));
        menu.pause();
        MealDeilActivity deil = Robolectric.buildActivity(MealDeilActivity.class, Parcels.copy(started(meal))).setup().get();
        // The dish name is waited for because it fills in after setup.
        assertTrue(waitFor(() -> title.equals(deil.nameText.getText().toString())));
        return deil;
    }

    @Test
    public void theDishAddedOnItsDetailsIsInTheMenusCart() {
        MealDeilActivity deil = open("1", "牛油麻辣锅");
        click(deil.addCarText);
        Cart.pause();
        click(deil.findViewById(R.id.mLayout_add));
        assertEquals("2", deil.numberText.getText().toString());
        // Two portions at 58 each give 116.
        assertEquals("¥116", deil.countText.getText().toString());
        assertEquals(1, deil.carAdapter.getCount());
        Cart.pause();
        click(deil.settleText);
        assertTrue(deil.isFinishing());
        menu.resume();
        // After the details screen finishes, the resumed menu shows the same quantity, 2.
        assertEquals("2", menu.get().countView.getText().toString());
    }

    @Test
    public void noMoreThanTheStockIsAdded() {
        MealDeilActivity deil = open("2", "西湖醋鱼");
        int stock = deil.currentItem.getStock();
        click(deil.addCarText);
        // addCarText adds the first portion, and the loop taps add stock more times, so stock + 1
        // portions are tried; with a stock of 3 the fourth is refused and the count stays 3.
        for (int i = 1; i <= stock; i++) {
            Cart.pause();
            click(deil.findViewById(R.id.mLayout_add));
        }
        assertEquals("库存不足，请选用其他菜品！", Ui.toast());
        assertEquals(String.valueOf(stock), deil.numberText.getText().toString());
    }
}
