package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.lorvabex.bean.ShopChildVO;
import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.Cart;
import com.lorvabex.testing.Parcels;
import com.lorvabex.testing.Ui;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Shop 3's steak (doneness, then portion) and its set meal (a fixed main, a drink to choose)
 * are chosen and come back into the menu's cart.
 */
public class SpecificationsActivityTest extends AppTestCase {
    private MealAllActivity meal;
    private Intent chooser;

    /** Taps "选规格" on the steak (row 0 of shop 3's menu) or "选套餐" on the set meal (row 1). */
    private SpecificationsActivity open(int row) {
        Accounts.signIn();
        meal = Cart.open(new Intent(RuntimeEnvironment.getApplication(), MealAllActivity.class)
                .putExtra("shopId", "3").putExtra("shopName", "湖畔西餐厅"));
        meal.itemListView.setSelection(row);
        assertTrue(waitFor(() -> meal.itemListView.getLastVisiblePosition() >= row));
        click(meal.itemListView.getChildAt(row - meal.itemListView.getFirstVisiblePosition()).findViewById(R.id.text_add_car));
        chooser = Parcels.copy(started(meal));
        SpecificationsActivity spec = Robolectric.buildActivity(SpecificationsActivity.class, chooser).setup().get();
        assertTrue(waitFor(() -> spec.listView.getChildCount() == 2));
        return spec;
    }

    private static View tag(SpecificationsActivity spec, int group, int label) {
        return ((ViewGroup) spec.listView.getChildAt(group).findViewById(R.id.mTagFlowLayout)).getChildAt(label);
    }

    /** Closes the chooser and hands its result to the menu as a device does; the menu's cart. */
    private List<ShopChildVO> backToTheMenu(SpecificationsActivity spec) {
        click(spec.closeText);
        shadowOf(meal).receiveResult(chooser, shadowOf(spec).getResultCode(), Parcels.copy(shadowOf(spec).getResultIntent()));
        return meal.getSelectedItems();
    }

    @Test
    public void theChosenPortionGoesIntoTheCartAtItsPrice() {
        SpecificationsActivity spec = open(0);
        assertEquals("¥198", spec.priceText.getText().toString());
        click(tag(spec, 1, 0)); // each group starts on its first label: with it let go, no portion is chosen
        click(spec.submitText);
        assertEquals("请选择商品属性", Ui.toast());
        click(tag(spec, 1, 1));
        assertEquals("¥268", spec.priceText.getText().toString());
        click(spec.submitText);
        List<ShopChildVO> cart = backToTheMenu(spec);
        assertEquals(1, cart.size());
        assertEquals("五分熟、300克", cart.get(0).getAssociationName());
        assertEquals("1201-2", cart.get(0).getArrayList().get(0).getPriceId());
        assertEquals("268.00", meal.countTextView.getText().toString());
    }

    @Test
    public void aClearedCountTakesTheDishOutOfTheCart() {
        SpecificationsActivity spec = open(0);
        click(tag(spec, 1, 1));
        click(spec.submitText);
        spec.numberInput.setText("");
        spec.numberInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(0, backToTheMenu(spec).size());
    }

    @Test
    public void aSetMealTakesTheChosenDrink() {
        SpecificationsActivity spec = open(1);
        click(tag(spec, 1, 0)); // the drink starts on 红酒: let it go, and the set is incomplete
        click(spec.submitText);
        assertEquals("请选择商品属性", Ui.toast());
        click(tag(spec, 1, 1));
        click(spec.submitText);
        List<ShopChildVO> cart = backToTheMenu(spec);
        assertEquals(1, cart.size());
        assertEquals("西冷牛排x2份、柠檬水x2杯", cart.get(0).getAssociationName());
        // what the order sends: the fixed main, and of the drinks only the chosen one
        assertEquals("主菜", cart.get(0).getFixedItems().get(0).getGroupName());
        assertEquals(1, cart.get(0).getFixedItems().size());
        assertEquals("柠檬水", cart.get(0).getOptionalItems().get(1).getItems().get(0).getTitle());
        assertEquals(1, cart.get(0).getOptionalItems().get(1).getItems().size());
        assertEquals("328.00", meal.countTextView.getText().toString());
    }
}
