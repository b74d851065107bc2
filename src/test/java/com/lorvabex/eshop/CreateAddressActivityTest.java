/*
 * The first test opens the new-address form and answers the place picker by feeding a result
 * straight into the activity's shadow. It then fills the text fields and saves. Last, it opens the
 * order screen and looks for the saved address in its address dialog. The second test presses save
 * at each stage and reads the toast naming the first missing field: the place, then the detail,
 * then the phone. Cart.pause() comes before each click that starts a save or a pick.
 */
package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.Cart;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A new take-out address from the order screen. The map's place search is native-only, so
 * the test hands back the place LocationPoiActivity would return.
 */
public class CreateAddressActivityTest extends AppTestCase {

    /**
     * Builds the form with isUpdate set to false, as both tests use it.
     */
    private static CreateAddressActivity open() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), CreateAddressActivity.class).putExtra("isUpdate", false);
        return Robolectric.buildActivity(CreateAddressActivity.class, in).setup().get();
    }

    @Test
    public void aSavedAddressShowsInTheOrdersAddressList() {
        Accounts.signIn();
        CreateAddressActivity a = open();
        Cart.pause();
        click(a.findViewById(R.id.ll_choose_location));
        // The launched pick intent is kept so the result below can be delivered against it.
        Intent pick = started(a);
        assertEquals(LocationPoiActivity.class.getName(), pick.getComponent().getClassName());
        // receiveResult delivers the place to the activity as if the picker had returned. The
        // coordinates travel as strings.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("location", "杭州市西湖区黄龙路 1 号").putExtra("lat", "30.2780").putExtra("lng", "120.1450"));
        // The returned location text is shown as the chosen address.
        assertEquals("杭州市西湖区黄龙路 1 号", ((TextView) a.findViewById(R.id.tv_address)).getText().toString());
        ((EditText) a.findViewById(R.id.edt_address_info)).setText("2 单元 302");
        ((EditText) a.findViewById(R.id.edt_userName)).setText("小鲜");
        ((EditText) a.findViewById(R.id.edt_phone)).setText("13800138000");
        Cart.pause();
        click(a.findViewById(R.id.btn_save));
        // Saving completes asynchronously, so the test waits until the screen finishes.
        assertTrue(waitFor(a::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The result intent carries the new address id, which must be non-empty.
        assertFalse(shadowOf(a).getResultIntent().getStringExtra("id").isEmpty());

        PlaceOrderActivity place = Robolectric.buildActivity(PlaceOrderActivity.class, Cart.placeOrderIntent(true)).setup().get();
        // The row for an existing address becomes visible only once the order screen has loaded
        // the user's addresses.
        assertTrue(waitFor(() -> place.findViewById(R.id.ll_address_yes).getVisibility() == android.view.View.VISIBLE));
        click(place.findViewById(R.id.ll_address_yes));
        assertTrue(waitFor(() -> {
            // The address list sits in a dialog fragment tagged "address", so it is reached
            // through the fragment manager and that fragment's dialog.
            android.support.v4.app.DialogFragment f = (android.support.v4.app.DialogFragment) place.getSupportFragmentManager().findFragmentByTag("address");
            RecyclerView list = f.getDialog().findViewById(R.id.rl_address);
            // Spaces are removed from all row text before matching, so the check holds however the
            // rows space the address.
            return texts(list).replace(" ", "").contains("黄龙路1号");
        }));
    }

    @Test
    public void eachFieldIsRequired() {
        Accounts.signIn();
        CreateAddressActivity a = open();
        Cart.pause();
        click(a.findViewById(R.id.btn_save));
        // An empty form fails on the place first, before any text field is checked.
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        Cart.pause();
        click(a.findViewById(R.id.ll_choose_location));
        shadowOf(a).receiveResult(started(a), Activity.RESULT_OK,
                new Intent().putExtra("location", "杭州市西湖区黄龙路 1 号").putExtra("lat", "30.2780").putExtra("lng", "120.1450"));
        Cart.pause();
        click(a.findViewById(R.id.btn_save));
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.edt_address_info)).setText("2 单元 302");
        ((EditText) a.findViewById(R.id.edt_userName)).setText("小鲜");
        Cart.pause();
        click(a.findViewById(R.id.btn_save));
        // With the detail and name filled but no phone, the phone check is the one that fails.
        assertEquals("请填写收货手机号", ShadowToast.getTextOfLatestToast());
    }
}
