/*
 * Tests how CaptureOrderActivity routes decoded table codes without a camera. scanner builds the
 * screen with an optional shopId extra, and scan passes a zxing Result straight to
 * handleDecodeResult. When a shop is known, a valid table code opens the menu for that table. When
 * none is known, the code goes back to the caller as an activity result. A foreign host or a
 * non-table type is refused with a toast.
 */
package com.lorvabex.easyCode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.lorvabex.eshop.MealAllActivity;
import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import com.lorvabex.util.ToastUtils;

/**
 * Scan a table code to order at the table. The camera can't run here, so the test hands
 * the screen the decoded text as the camera's decoder would.
 */
public class CaptureOrderActivityTest extends AppTestCase {

    private static CaptureOrderActivity scanner(String shopId) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), CaptureOrderActivity.class);
        // Leaving the extra out stands for a caller with no shop, which makes the screen return
        // the code instead of opening a menu.
        if (shopId != null) in.putExtra("shopId", shopId);
        return Robolectric.buildActivity(CaptureOrderActivity.class, in).setup().get();
    }

    private static void scan(CaptureOrderActivity a, String text) {
        // Only the text and format are filled in; the raw bytes, the result points and the second
        // argument stay null.
        a.handleDecodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
    }

    @Test
    public void aTableCodeOpensTheMenuAtThatTable() {
        Accounts.signIn();
        CaptureOrderActivity a = scanner("1");
        scan(a, "https://app.shop.example/scan?type=3&id=q202");
        // Opening the menu waits for the server's reply about the table, so the test waits for a
        // started activity instead of checking at once.
        assertTrue(waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent next = started(a);
        assertEquals(MealAllActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("shopId"));
        // The code's q202 reaches the menu as 202, with the q prefix removed.
        assertEquals("202", next.getStringExtra("qrCodeId"));
        assertEquals("1", next.getStringExtra("isScan"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void withoutAShopTheTableGoesBackToTheCaller() {
        CaptureOrderActivity a = scanner(null);
        scan(a, "https://app.shop.example/scan?type=3&id=q301");
        // The expected result code is 1000, and unlike the menu path the returned ID keeps its q
        // prefix.
        assertEquals(1000, shadowOf(a).getResultCode());
        assertEquals("q301", shadowOf(a).getResultIntent().getStringExtra("qrCodeId"));
    }

    @Test
    public void foreignAndNonTableCodesAreRefused() {
        CaptureOrderActivity a = scanner("1");
        // A wrong host is refused and the screen finishes; the same host with type 1 is refused
        // with a different toast.
        scan(a, "https://elsewhere.example/?type=3&id=q201");
        assertEquals("无效的好食汇桌台二维码", ToastUtils.tv_toast.getText().toString());
        assertTrue(a.isFinishing());
        CaptureOrderActivity b = scanner("1");
        scan(b, "https://app.shop.example/scan?type=1&id=q201");
        assertEquals("请您扫好食汇桌台二维码", ToastUtils.tv_toast.getText().toString());
    }

    @Test
    public void anUnknownTableShowsTheServersAnswer() {
        Accounts.signIn();
        CaptureOrderActivity a = scanner("1");
        // q999 is a table the server does not know, so its answer is shown as the toast and the
        // screen finishes.
        scan(a, "https://app.shop.example/scan?type=3&id=q999");
        assertTrue(waitFor(() -> a.isFinishing()));
        assertEquals("桌台码无效或未激活", ToastUtils.tv_toast.getText().toString());
    }
}
