/*
 * Tests donating to project c901. fromDetail() signs in, opens the project detail and checks that
 * the project is fundraising. It follows the donate button to the pay screen, checking the title
 * and web URL passed along. It then waits for the balance text and waits out the app's tap window.
 * The first test pays 20 from the charity balance, checks the success screen and the lowered
 * balance, and finds the donation first in the project's records. The other two tests check the
 * amount rules and that both external payment choices leave the order at status "0" on the server.
 */
package com.lorvabex.charitable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvabex.eshop.R;
import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.Lists;

import org.junit.Test;
import org.robolectric.Robolectric;
import com.lorvabex.testing.Ui;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Donating to a fundraising project from its detail page, then listed in its records; WeChat and Alipay answer unpaid here. */
/* The WeChat SDK's classes carry no stack maps; Robolectric's instrumentation writes them. */
public class DonationPayActivityTest extends AppTestCase {

    private static DonationPayActivity fromDetail() {
        Accounts.signIn();
        CharitableDetailActivity detail = Robolectric.buildActivity(CharitableDetailActivity.class, new Intent().putExtra("id", "c901")).setup().get();
        // detail is the activity's loaded project, and it stays null until the server answers.
        assertTrue(waitFor(() -> detail.detail != null));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_pay).getVisibility()); // fundraising
        click(detail.findViewById(R.id.tv_Donation));
        Intent pay = started(detail);
        assertEquals("山区孩子的午餐", pay.getStringExtra("title"));
        // The web URL is built on the eshop.server system property, the same base the test uses
        // for its direct requests.
        assertEquals(System.getProperty("eshop.server") + "w/charity/charityDetail.html?publicId=c901", pay.getStringExtra("webUrl"));
        DonationPayActivity donate = Robolectric.buildActivity(DonationPayActivity.class, pay).setup().get();
        assertTrue(waitFor(() -> ((TextView) donate.findViewById(R.id.tv_desc)).getText().toString().startsWith("余额：")));
        // 600 ms gives a margin over the 500 ms window in which a second tap is ignored.
        long later = System.currentTimeMillis() + 600;
        waitFor(() -> System.currentTimeMillis() > later); // the app ignores a second tap within 500 ms of the last
        return donate;
    }

    private static String orderStatus(String orderNo) throws Exception {
        // Fetches the order status JSON straight from the server with OkHttp, without going
        // through the app.
        Request get = new Request.Builder().url(System.getProperty("eshop.server") + "charity/cir/getOrderStatusByOrderNo?orderNo=" + orderNo).build();
        return new OkHttpClient().newCall(get).execute().body().string();
    }

    @Test
    public void donatingFromTheCharityBalancePaysAndLowersTheBalance() {
        DonationPayActivity donate = fromDetail();
        // Strips everything but digits and dots from the balance text, so it can be compared after
        // paying.
        double balance = Double.parseDouble(((TextView) donate.findViewById(R.id.tv_desc)).getText().toString().replaceAll("[^0-9.]", ""));
        RecyclerView amounts = donate.findViewById(R.id.rl_view);
        // Child 4 of the amount grid is a preset, and the total shows it is 20.
        click(amounts.getChildAt(4));
        click(donate.findViewById(R.id.ll_coin));
        assertEquals("合计：20.0元", ((TextView) donate.findViewById(R.id.tv_needToPay)).getText().toString());
        click(donate.findViewById(R.id.tv_pay));
        Intent[] done = new Intent[1];
        assertTrue(Ui.toast(), waitFor(() -> (done[0] = started(donate)) != null));
        assertEquals(PaySuccessActivity.class.getName(), done[0].getComponent().getClassName());
        // The success screen receives the amount as "20.0", in the same form as the total.
        assertEquals("20.0", done[0].getStringExtra("needPay"));
        DonationPayActivity again = Robolectric.buildActivity(DonationPayActivity.class, new Intent().putExtra("itemId", "c901")).setup().get();
        // The new balance text must be "余额：" plus balance − 20 printed as a Java double, then 元.
        // For example, a balance of 100.0 gives "余额：80.0元".
        assertTrue(waitFor(() -> ((TextView) again.findViewById(R.id.tv_desc)).getText().toString().equals("余额：" + (balance - 20) + "元")));

        CharitableRecordActivity records = Robolectric.buildActivity(CharitableRecordActivity.class, new Intent().putExtra("itemId", "c901")).setup().get();
        RecyclerView list = records.findViewById(R.id.swipe_target);
        // The records hold two donations: this one first, and an earlier one with the other
        // payment method second.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2));
        String mine = texts(Lists.row(list, 0));
        assertTrue(mine, mine.contains("捐款记录：20.00元") && mine.contains("捐款方式：善款支付"));
        assertTrue(texts(Lists.row(list, 1)).contains("捐款方式：微信支付"));
    }

    @Test
    public void moreThanTheBalanceSwitchesToWeChatWhichLeavesTheOrderUnpaid() throws Exception {
        DonationPayActivity donate = fromDetail();
        EditText money = donate.findViewById(R.id.edt_money);
        money.setText("88");
        // Right after "88", setting "05" shows that the leading zero is refused and the total is
        // cleared to an empty string.
        money.setText("05"); // a leading 0 is refused: nothing is left to pay
        waitFor(() -> true);
        assertEquals("", ((TextView) donate.findViewById(R.id.tv_needToPay)).getText().toString());
        money.setText("");
        waitFor(() -> true);
        click(donate.findViewById(R.id.ll_coin));
        // With an empty amount, choosing the balance is refused with the zero-amount toast.
        assertEquals("金额不能为0", Ui.toast());
        money.setText("88");
        waitFor(() -> true);
        click(donate.findViewById(R.id.ll_coin));
        // 88 is more than the balance, so choosing the balance is refused. The total still shows
        // 88.0, and payment goes the external way.
        assertEquals("善款余额不足！", Ui.toast());
        assertEquals("合计：88.0元", ((TextView) donate.findViewById(R.id.tv_needToPay)).getText().toString());
        click(donate.findViewById(R.id.tv_pay));
        // No external app is present, so the pay tap only shows a toast and starts nothing. The
        // order it created stays unpaid, with status "0".
        assertTrue(waitFor(() -> "您未安装微信，请安装后再试".equals(Ui.toast())));
        assertNull(started(donate));
        assertTrue(orderStatus(donate.orderNo), orderStatus(donate.orderNo).contains("\"status\":\"0\""));
    }

    @Test
    public void alipayLeavesTheOrderUnpaid() throws Exception {
        DonationPayActivity donate = fromDetail();
        ((EditText) donate.findViewById(R.id.edt_money)).setText("5");
        click(donate.findViewById(R.id.ll_zhifubao));
        click(donate.findViewById(R.id.tv_pay));
        // orderNo is set once the order exists, which shows the request reached the server.
        assertTrue(waitFor(() -> donate.orderNo != null));
        Intent[] next = new Intent[1];
        // The result of this wait is ignored; the next line asserts that nothing was started
        // during it.
        waitFor(() -> (next[0] = started(donate)) != null);
        assertNull(next[0]);
        assertTrue(orderStatus(donate.orderNo).contains("\"status\":\"0\""));
    }
}
