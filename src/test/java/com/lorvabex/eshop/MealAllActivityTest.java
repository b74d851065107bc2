/*
 * Opens MealAllActivity for shop 1 through Cart.open, dine-in or take-out by the isTakeOut extra.
 * It checks the category and dish adapters, the cart count, the list handed to PlaceOrderActivity,
 * the refusal of an empty cart and the take-out minimum. The activity's fields leftAdapter,
 * rightAdapter, countView, selectButton, carAdapter and takeOutLimitFee are read directly.
 */
package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.lorvabex.bean.ShopChildVO;
import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.Cart;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Browse a shop's menu, add dishes to the cart and go on to the order. */
public class MealAllActivityTest extends AppTestCase {

    private static Intent shop(boolean takeOut) {
        return new Intent(RuntimeEnvironment.getApplication(), MealAllActivity.class)
                .putExtra("shopId", "1").putExtra("shopName", "老杭州火锅").putExtra("isTakeOut", takeOut);
    }

    @Test
    public void addedDishesGoToThePlaceOrderScreen() {
        Accounts.signIn();
        MealAllActivity meal = Cart.open(shop(false));
        // Shop 1's menu has 3 categories and 5 dishes.
        assertEquals(3, meal.leftAdapter.getCount());
        assertEquals(5, meal.rightAdapter.getCount());
        Cart.add(meal, 0);
        // The same dish added twice becomes one entry with quantity 2, not two entries.
        Cart.add(meal, 0);
        assertEquals("2", meal.countView.getText().toString());
        click(meal.findViewById(R.id.text_sumber));
        Intent next = started(meal);
        assertEquals(PlaceOrderActivity.class.getName(), next.getComponent().getClassName());
        // Unchecked cast of the serializable extra to a list of ShopChildVO.
        List<ShopChildVO> list = (List<ShopChildVO>) next.getSerializableExtra("list");
        assertEquals(1, list.size());
        assertEquals("牛油麻辣锅", list.get(0).getTitle());
        assertEquals(2, list.get(0).getQuantity().intValue());
    }

    @Test
    public void anEmptyCartIsRefused() {
        Accounts.signIn();
        MealAllActivity meal = Cart.open(shop(false));
        click(meal.findViewById(R.id.text_sumber));
        // The submit button and the cart icon both refuse an empty cart with the same toast.
        assertEquals("请选择您所需的菜品", ShadowToast.getTextOfLatestToast());
        click(meal.findViewById(R.id.img_car));
        assertEquals("请选择您所需的菜品", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void takeOutShowsTheMinimumAndTheCartListsTheDishes() {
        Accounts.signIn();
        MealAllActivity meal = Cart.open(shop(true));
        // the menu's reply may come before the take-out terms; the button shows them at the next cart reset
        assertTrue(waitFor(() -> meal.takeOutLimitFee == 30));
        // Called directly so the button picks up the fee that has now arrived.
        meal.resetCartView();
        assertTrue(meal.selectButton.getText().toString(), meal.selectButton.getText().toString().contains("30"));
        Cart.add(meal, 0);
        Cart.add(meal, 1);
        click(meal.findViewById(R.id.img_car));
        // Two different dishes give two cart rows.
        assertEquals(2, meal.carAdapter.getCount());
        // "00" in a row's quantity dialog takes the row out, as "0" does
        click(meal.carAdapter.getView(0, null, null).findViewById(R.id.text_number));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_inputNum)).setText("00");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure_btn));
        // Confirming "00" removed row 0, leaving one row.
        assertEquals(1, meal.carAdapter.getCount());
    }
}
