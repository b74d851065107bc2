package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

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

/** Job 21: a dish with specs (shop 3's steak: doneness, then portion) is chosen and comes back into the menu's cart. */
public class SpecificationsActivityTest extends AppTestCase {
    private MealAllActivity meal;
    private Intent chooser;

    /** Taps "选规格" on the steak, the first dish of shop 3's menu. */
    private SpecificationsActivity open() {
        Accounts.signIn();
        meal = Cart.open(new Intent(RuntimeEnvironment.getApplication(), MealAllActivity.class)
                .putExtra("shopId", "3").putExtra("shopName", "湖畔西餐厅"));
        click(meal.itemListView.getChildAt(0).findViewById(R.id.text_add_car));
        chooser = Parcels.copy(started(meal));
        SpecificationsActivity spec = Robolectric.buildActivity(SpecificationsActivity.class, chooser).setup().get();
        assertTrue(waitFor(() -> spec.listView.getChildCount() == 2));
        return spec;
    }

    private static View tag(SpecificationsActivity spec, int group, int label) {
        return ((ViewGroup) spec.listView.getChildAt(group).findViewById(R.id.mTagFlowLayout)).getChildAt(label);
    }

    @Test
    public void theChosenPortionGoesIntoTheCartAtItsPrice() {
        SpecificationsActivity spec = open();
        assertEquals("¥198", spec.priceText.getText().toString());
        click(tag(spec, 1, 0)); // each group starts on its first label: let it go, then take 300克
        click(tag(spec, 1, 1));
        assertEquals("¥268", spec.priceText.getText().toString());
        click(spec.submitText);
        assertEquals("1", spec.numberInput.getText().toString());
        click(spec.closeText);
        shadowOf(meal).receiveResult(chooser, shadowOf(spec).getResultCode(), Parcels.copy(shadowOf(spec).getResultIntent()));
        List<ShopChildVO> cart = meal.getSelectedItems();
        assertEquals(1, cart.size());
        assertEquals("五分熟、300克", cart.get(0).getAssociationName());
        assertEquals("1201-2", cart.get(0).getArrayList().get(0).getPriceId());
        assertEquals("268.00", meal.countTextView.getText().toString());
    }

    @Test
    public void aPortionMustBeChosen() {
        SpecificationsActivity spec = open();
        click(tag(spec, 1, 0));
        click(spec.submitText);
        assertEquals("请选择商品属性", Ui.toast());
        assertEquals(View.VISIBLE, spec.submitText.getVisibility());
    }
}
