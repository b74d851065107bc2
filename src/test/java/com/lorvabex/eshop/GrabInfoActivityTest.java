package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.Toasts;
import com.lorvabex.testing.PlacedOrders;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 36: a courier signs up before grabbing a take-out order. */
public class GrabInfoActivityTest extends AppTestCase {

    private GrabInfoActivity a;

    private String submit(String name, String tel, String idCard) {
        ((EditText) a.findViewById(R.id.edt_userName)).setText(name);
        ((EditText) a.findViewById(R.id.edt_tel)).setText(tel);
        ((EditText) a.findViewById(R.id.edt_idCard)).setText(idCard);
        ShadowToast.reset();
        click(a.findViewById(R.id.tv_opt));
        waitFor(() -> Toasts.latest() != null);
        return Toasts.latest();
    }

    @Test
    public void checksTheFormThenRegistersTheCourier() throws Exception {
        Accounts.signIn();
        a = Robolectric.buildActivity(GrabInfoActivity.class, new Intent().putExtra("orderId", "9001")).setup().get();
        assertEquals("请填写配送员名称！", submit("", "", ""));
        assertEquals("手机号输入不正确！", submit("小鲜", "1380013800", ""));
        assertEquals("请输入正确的证件号！", submit("小鲜", "13800138000", "33010619900520"));
        // eighteen characters, but no ID number: the server refuses it
        assertEquals("请输入正确的证件号！", submit("小鲜", "13800138000", "ABCDEFGHIJKLMNOPQR"));
        assertFalse(a.isFinishing());

        submit("小鲜", "13800138000", "330106199005200029");
        assertTrue(Toasts.latest(), waitFor(a::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        JSONObject staff = PlacedOrders.post("order/c/queryTakeOutStaffByUserId", new JSONObject().put("userId", "10001"));
        assertEquals("330106199005200029", staff.getString("idCard"));
    }
}
