/*
 * Reaches the flash-sale payment the way the H5 page does. An order is placed and GoToNextActivity
 * loads the page. The test then calls the page's PayParams bridge with the order number, an amount
 * of 48 and "1". The activity that call starts is built from started(page). Alipay must finish it
 * with result code 200 and resultStatus "0", while WeChat Pay only toasts; in both cases the order
 * stays under 0.
 */
package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.Cart;
import com.lorvabex.util.ToastUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The flash-sale payment the H5 page opens; WeChat Pay and Alipay end unpaid here. */
public class PayMentFlashSaleActivityTest extends AppTestCase {

    /**
     * Set by payment and read by both tests to check the order's list state.
     */
    private String orderNo;

    private PayMentFlashSaleActivity payment() {
        Accounts.signIn();
        orderNo = PlaceOrderActivityTest.place(Robolectric.buildActivity(PlaceOrderActivity.class, Cart.placeOrderIntent(false)).setup().get())
                .getStringExtra("orderNo");
        GoToNextActivity page = Robolectric.buildActivity(GoToNextActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GoToNextActivity.class).putExtra("url", "https://app.eshop.example/w/buying-app/buying-app.html")).setup().get();
        ((GoToNextActivity.JsBridge) shadowOf((WebView) page.findViewById(R.id.mWebView)).getJavascriptInterface("PayParams"))
                .PayParams(orderNo, "48", "1");
        // Idles the main looper so that anything the bridge call queued on the main thread has run
        // before started(page) is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        PayMentFlashSaleActivity pay = Robolectric.buildActivity(PayMentFlashSaleActivity.class, started(page)).setup().get();
        // The amount passed to PayParams reappears on the pay button, so 48 gives 确认支付（¥48）.
        assertEquals("确认支付（¥48）", ((android.widget.TextView) pay.findViewById(R.id.tv_pay)).getText().toString());
        return pay;
    }

    @Test
    public void alipayEndsUnpaidAndTellsThePage() {
        PayMentFlashSaleActivity pay = payment();
        click(pay.findViewById(R.id.text_aliPay));
        click(pay.findViewById(R.id.tv_pay));
        // Alipay ends asynchronously, so the test waits for the finish before reading the result
        // the page receives.
        assertTrue(waitFor(pay::isFinishing));
        assertEquals(200, shadowOf(pay).getResultCode());
        assertEquals("0", shadowOf(pay).getResultIntent().getStringExtra("resultStatus"));
        assertTrue(Cart.listed(0, orderNo));
    }

    @Test
    public void weChatPayEndsUnpaid() {
        PayMentFlashSaleActivity pay = payment();
        click(pay.findViewById(R.id.text_Wx));
        click(pay.findViewById(R.id.tv_pay));
        assertTrue(waitFor(() -> ToastUtils.tv_toast != null && "您未安装微信，请安装后再试".equals(ToastUtils.tv_toast.getText().toString())));
        assertTrue(Cart.listed(0, orderNo));
    }
}
