/*
 * Covers the earnings side of store codes: the balance screen, the income and withdrawal lists it
 * opens, the income search, binding a WeChat account by its withdrawal code, and a withdrawal.
 * Screens are built one after another within a test, and each reads the server afresh, so a
 * balance read before and after a withdrawal shows what the server deducted. Navigation is checked
 * through started(), which hands out each intent once, and the next screen is built from that
 * intent.
 */
package com.lorvabex.storeCode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvabex.eshop.MainActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Catering earnings: the balance, its details, and a withdrawal to the WeChat account bound on the way, then listed. */
public class BalanceActivityTest extends AppTestCase {

    /**
     * Reads the text views of the latest toast's own view, or "" when no toast has been shown;
     * ShadowToast.reset() clears it between checks.
     */
    private static String toast() {
        return ShadowToast.getLatestToast() == null ? "" : texts(ShadowToast.getLatestToast().getView());
    }

    /** The balance once its reply came: the layout shows 0.00 before it, and a withdrawal tapped then finds no balance. */
    private static TextView money(BalanceActivity screen) {
        TextView money = screen.findViewById(R.id.tv_money);
        // A balance that really is 0.00 cannot be told apart from the placeholder, so this wait
        // would time out and fail.
        assertTrue(waitFor(() -> !"0.00".equals(money.getText().toString())));
        return money;
    }

    private static BigDecimal balance() {
        // Each call builds a new screen, so the balance comes straight from the server; BigDecimal
        // keeps the amount exact for the subtraction check later.
        BalanceActivity screen = Robolectric.buildActivity(BalanceActivity.class).setup().get();
        return new BigDecimal(money(screen).getText().toString());
    }

    /** The list a row of the balance screen opens, once its rows have come. */
    private static ListView listFrom(int row, Class<? extends android.app.Activity> screen) {
        BalanceActivity balance = Robolectric.buildActivity(BalanceActivity.class).setup().get();
        click(balance.findViewById(row));
        Intent next = started(balance);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Both lists this helper opens use the swipe_target id.
        ListView list = Robolectric.buildActivity(screen, next).setup().get().findViewById(R.id.swipe_target);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        return list;
    }

    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        // Hidden fields read as "", so the joined strings below show which fields a row hides.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    @Test
    public void theEarningsDetailsShowEachIncomeWithItsTimeUnderItsMonth() {
        Accounts.signIn();
        ListView list = listFrom(R.id.rl_profitDetails, MyEarningsActivity.class);
        assertEquals(2, list.getAdapter().getCount());
        View latest = list.getAdapter().getView(0, null, list), earlier = list.getAdapter().getView(1, null, list);
        assertEquals("推广奖励 2024-04-10 12:00 ¥6.8 2024-04", text(latest, R.id.tv_bigTimeName) + " " + text(latest, R.id.tv_timeName)
                + " " + text(latest, R.id.tv_price) + " " + text(latest, R.id.tv_monthTitle));
        // The trailing space is the hidden month title: this row falls in 2024-04 like the row
        // above it, and only the latest row of a month shows the header.
        assertEquals("店铺码收益 2024-04-02 19:40 ¥12.5 ", text(earlier, R.id.tv_bigTimeName) + " " + text(earlier, R.id.tv_timeName)
                + " " + text(earlier, R.id.tv_price) + " " + text(earlier, R.id.tv_monthTitle));
    }

    @Test
    public void anEarningsSearchWithNoMatchEmptiesTheList() {
        Accounts.signIn();
        MyEarningsActivity screen = Robolectric.buildActivity(MyEarningsActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.swipe_target);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        click(screen.findViewById(R.id.title_right_search));
        Intent chosen = new Intent().putExtra("searchContent", "没有这种收益")
                .putExtra("searchStartTimes", "").putExtra("searchEndTimes", "");
        // Hands the search screen's answer straight back with the request code the screen used,
        // without building the search screen.
        shadowOf(screen).receiveResult(started(screen), MyEarningsActivity.searchRequestCode, chosen);
        TextView timeSlot = screen.findViewById(R.id.tv_timeSlot);
        // With no start or end time the slot reads "-"; waiting for it also lets the filtered
        // reply arrive before the count is checked.
        assertTrue(waitFor(() -> "-".equals(timeSlot.getText().toString())));
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void anAccountBoundByItsWithdrawalCodeKeepsTheWeChatNameShown() {
        Accounts.signIn();
        ModifyIncomeAccountActivity modify = Robolectric.buildActivity(ModifyIncomeAccountActivity.class).setup().get();
        ((EditText) modify.findViewById(R.id.et_presentCode)).setText("WX8866");
        TextView name = modify.findViewById(R.id.tv_WXName);
        // The WeChat name is looked up from the typed code and must be shown before confirming.
        assertTrue(waitFor(() -> name.getText().length() > 0));
        click(modify.findViewById(R.id.tv_sure));
        // started() pops each intent it returns, so the check is repeated inside the wait until
        // the success screen's intent shows up.
        assertTrue(waitFor(() -> {
            Intent done = started(modify);
            return done != null && ModifySuccessActivity.class.getName().equals(done.getComponent().getClassName());
        }));
        ModifySuccessActivity success = Robolectric.buildActivity(ModifySuccessActivity.class).setup().get();
        click(success.findViewById(R.id.tv_goHome));
        assertEquals(MainActivity.class.getName(), started(success).getComponent().getClassName());

        BalanceActivity balance = Robolectric.buildActivity(BalanceActivity.class).setup().get();
        money(balance);
        click(balance.findViewById(R.id.tv_sure));
        Intent[] next = new Intent[1];
        // The array cell carries the intent out of the lambda, which cannot assign a local;
        // started() consumes it, so it must be kept.
        assertTrue(waitFor(() -> (next[0] = started(balance)) != null));
        // The withdrawal screen receives the WeChat name bound earlier in this test.
        assertEquals(name.getText().toString(), next[0].getStringExtra("WxName"));
    }

    @Test
    public void withdrawingOpensWithTheBalanceShown() {
        Accounts.signIn();
        BalanceActivity screen = Robolectric.buildActivity(BalanceActivity.class).setup().get();
        TextView money = money(screen);
        click(screen.findViewById(R.id.tv_sure));
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = started(screen)) != null));
        assertEquals(WithdrawalsActivity.class.getName(), next[0].getComponent().getClassName());
        // The amount is passed on as the shown text, not reparsed.
        assertEquals(money.getText().toString(), next[0].getStringExtra("accountMoney"));
    }

    @Test
    public void aWithdrawalNeedsABoundAccountAndAtLeastOneYuan() {
        Accounts.signIn();
        BigDecimal before = balance();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithdrawalsActivity.class)
                .putExtra("accountMoney", before.toPlainString()).putExtra("WxName", "").putExtra("withdrawAccount", "");
        WithdrawalsActivity screen = Robolectric.buildActivity(WithdrawalsActivity.class, intent).setup().get();
        click(screen.findViewById(R.id.tv_sure));
        assertEquals("请先绑定提现微信账号", toast().trim());
        click(screen.findViewById(R.id.tv_accountName));
        // Robolectric has no WeChat installed, so tapping the account name only produces this
        // toast.
        assertTrue(toast().contains("您未安装微信"));

        // What the WeChat callback activity broadcasts once the user has authorised the app.
        screen.sendBroadcast(new Intent("com.wx.code.result").putExtra("code", "auth-1"));
        TextView account = screen.findViewById(R.id.tv_accountName);
        assertTrue(waitFor(() -> account.getText().toString().equals("小鲜")));

        EditText amount = screen.findViewById(R.id.et_withdrawalsMoney);
        // 0.5 is below the 1 yuan minimum.
        amount.setText("0.5");
        click(screen.findViewById(R.id.tv_sure));
        assertTrue(toast().contains("提现金额最少为1元!"));
        // Clears the earlier toast so the next check cannot pass on the one already shown.
        ShadowToast.reset();
        // A bare "." is refused with the same minimum message rather than failing as a number.
        amount.setText(".");
        click(screen.findViewById(R.id.tv_sure));
        assertTrue(toast().contains("提现金额最少为1元!"));
        // Exactly 1 is accepted.
        amount.setText("1");
        click(screen.findViewById(R.id.tv_sure));
        assertTrue(waitFor(() -> {
            Intent done = started(screen);
            return done != null && PresentResultsActivity.class.getName().equals(done.getComponent().getClassName());
        }));
        // compareTo is used instead of equals, since BigDecimal.equals also compares scale: 11.50
        // and 11.5 differ under equals but compare as 0.
        assertEquals(0, before.subtract(BigDecimal.ONE).compareTo(balance()));

        ListView records = listFrom(R.id.rl_presentRecord, PresentRecordActivity.class);
        View latest = records.getAdapter().getView(0, null, records);
        Date now = new Date();
        // Today's date is formatted in the JVM's default zone; the newest record must be the
        // withdrawal just made, shown as ¥1.00 with two decimals.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(now), text(latest, R.id.tv_bigTimeName));
        assertEquals("¥1.00", text(latest, R.id.tv_price));
        assertEquals(new SimpleDateFormat("yyyy-MM").format(now), text(latest, R.id.tv_monthTitle));
    }
}
