/*
 * Opens the menu for shop 1, taps its search button and builds the search screen from the intent
 * that tap starts. A search's result is passed back to the menu with receiveResult. The menu then
 * shows its search title and only the matching dish. Opening search a second time shows the
 * searched word in the history list. An empty search is refused with a toast and the screen stays
 * open.
 */
package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.Cart;
import com.lorvabex.testing.Ui;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The menu's search finds dishes by name and keeps the words searched. */
public class SearchMealsActivityTest extends AppTestCase {
    /**
     * JUnit builds a fresh instance per test, so the menu is built once per test and reused by
     * every open call within it.
     */
    private MealAllActivity meal;
    /**
     * The search intent last started, used to return the search screen's result to the menu.
     */
    private Intent asked;

    /** Taps the search button of the menu (opened once, for shop 1). */
    private SearchMealsActivity open() {
        if (meal == null) {
            Accounts.signIn();
            meal = Cart.open(new Intent(RuntimeEnvironment.getApplication(), MealAllActivity.class)
                    .putExtra("shopId", "1").putExtra("shopName", "老杭州火锅"));
        }
        click(meal.titleRightButton);
        asked = started(meal);
        return Robolectric.buildActivity(SearchMealsActivity.class, asked).setup().get();
    }

    private static void search(SearchMealsActivity s, String word) {
        ((EditText) s.findViewById(R.id.et_search)).setText(word);
        click(s.findViewById(R.id.tv_search));
    }

    @Test
    public void aDishIsFoundByNameAndTheWordIsKept() {
        SearchMealsActivity s = open();
        search(s, "牛肉");
        // The search screen's result code and intent are handed to the menu as if the search had
        // returned.
        shadowOf(meal).receiveResult(asked, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        assertEquals("搜索菜品", meal.titleTextView.getText().toString());
        assertEquals(1, meal.rightAdapter.getCount());
        assertEquals("鲜切牛肉", meal.allItems.get(0).getTitle());
        ListView history = open().findViewById(R.id.swipe_target);
        assertTrue(waitFor(() -> history.getChildCount() == 1));
        // The single history row reads as 牛肉 followed by a newline.
        assertEquals("牛肉\n", texts(history));
    }

    @Test
    public void anEmptySearchIsRefused() {
        SearchMealsActivity s = open();
        search(s, "");
        assertEquals("请输入菜品名称", Ui.toast());
        assertFalse(s.isFinishing());
    }
}
