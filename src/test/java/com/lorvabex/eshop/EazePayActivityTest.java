/*
 * quickPay() signs in, opens shop 1's detail page, waits for its name and taps the quick-pay
 * entry. It builds the pay screen from the intent that entry started and returns once the balance
 * text has loaded. One test pays an entered amount with coins and expects the order result screen
 * to get the same orderId the pay screen was given. The other test checks the empty-amount toast,
 * and that WeChat pay starts nothing when WeChat is not installed.
 */
package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.Cart;
import com.lorvabex.util.ToastUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Quick pay a bill at a shop, opened from the shop's page as a user does. */
public class EazePayActivityTest extends AppTestCase {

    private static EazePayActivity quickPay() {
        Accounts.signIn();
        ShopDetailsActivity shop = Robolectric.buildActivity(ShopDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopDetailsActivity.class).putExtra("shopId", "1")).setup().get();
        assertTrue(waitFor(() -> texts(shop.getWindow().getDecorView()).contains("老杭州火锅")));
        click(shop.findViewById(R.id.ll_eazyPay));
        // peekNextStartedActivity leaves the intent queued, so started() can still take it on the
        // next line.
        assertTrue(waitFor(() -> shadowOf(shop).peekNextStartedActivity() != null));
        Intent next = started(shop);
        assertEquals(EazePayActivity.class.getName(), next.getComponent().getClassName());
        EazePayActivity pay = Robolectric.buildActivity(EazePayActivity.class, next).setup().get();
        assertTrue(waitFor(() -> ((TextView) pay.findViewById(R.id.tv_balance)).getText().length() > 0));
        return pay;
    }

    @Test
    public void coinsPayTheEnteredAmount() {
        EazePayActivity pay = quickPay();
        ((EditText) pay.findViewById(R.id.edt_money)).setText("10");
        // Coin payment is selected before pay is pressed. The amount is already typed.
        click(pay.findViewById(R.id.ll_coinPay));
        click(pay.findViewById(R.id.tv_pay));
        Intent result = Cart.next(pay);
        assertEquals(OrderResultActivity.class.getName(), result.getComponent().getClassName());
        // The orderId comes from the pay screen's own intent, so the result screen must receive
        // the value the shop page passed on.
        assertEquals(pay.getIntent().getStringExtra("orderId"), result.getStringExtra("orderId"));
    }

    @Test
    public void anAmountIsNeededAndWeChatPayEndsUnpaid() {
        EazePayActivity pay = quickPay();
        click(pay.findViewById(R.id.tv_pay));
        // This screen toasts through ToastUtils' own text view, so the text is read from
        // ToastUtils.tv_toast rather than from the shadow toast.
        assertEquals("请输入支付金额！", ToastUtils.tv_toast.getText().toString());
        ((EditText) pay.findViewById(R.id.edt_money)).setText("20");
        click(pay.findViewById(R.id.text_Wx));
        click(pay.findViewById(R.id.tv_pay));
        // The missing-app message arrives asynchronously after pay is pressed, hence the wait.
        assertTrue(waitFor(() -> "您未安装微信，请安装后再试".equals(ToastUtils.tv_toast.getText().toString())));
        assertNull(Cart.next(pay));
    }
}
