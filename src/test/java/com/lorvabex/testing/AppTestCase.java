package com.lorvabex.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvabex.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Screens under Robolectric against the server stand-in, on a phone-sized screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestCase {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    /**
     * Each test is a fresh start of the app, but the app's tap guard and the menus' shared cart are
     * static, and Robolectric's clock starts anew in each test.
     */
    @org.junit.Before
    public void forgetEarlierTapsAndCart() {
        Cart.pause();
        com.lorvabex.util.SaveList.clear();
    }

    /** Runs the main looper until the condition holds; replies arrive from OkHttp's threads. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** Clicks as a user does: ButterKnife's listeners take the next click only after the looper ran. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the stand-in serves at the URL (a page a user opens outside the app): GET, or POST of the form. */
    public static String http(String url, FormBody form) throws Exception {
        Request.Builder request = new Request.Builder().url(url);
        if (form != null) request.post(form);
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return response.body().string();
        }
    }

    /**
     * WeChat Pay (not installed here) charges the signed-in user's latest order sent to it, as its
     * server tells the backend (test code only), and answers the app's pay callback with success;
     * the amount charged.
     */
    public static double weChatPaid() {
        double charged = com.lorvabex.server.Payers.paidOutside(Accounts.PHONE);
        com.tencent.mm.opensdk.modelpay.PayResp paid = new com.tencent.mm.opensdk.modelpay.PayResp();
        paid.errCode = com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_OK;
        org.robolectric.Robolectric.buildActivity(com.lorvabex.eshop.wxapi.WXPayEntryActivity.class).setup().get().onResp(paid);
        return charged;
    }

    /** The activity that the given one started last, or null. */
    public static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Every visible text under the view, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
