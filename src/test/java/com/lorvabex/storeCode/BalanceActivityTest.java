package com.lorvabex.storeCode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvabex.eshop.R;
import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/** Job 54: catering earnings: the balance, and a withdrawal to the WeChat account bound on the way. */
@Config(instrumentedPackages = "com.tencent.mm.opensdk") // the SDK's classes lack stack map frames until instrumented
public class BalanceActivityTest extends AppTestCase {

    private static String toast() {
        return ShadowToast.getLatestToast() == null ? "" : texts(ShadowToast.getLatestToast().getView());
    }

    private static BigDecimal balance() {
        BalanceActivity screen = Robolectric.buildActivity(BalanceActivity.class).setup().get();
        TextView money = screen.findViewById(R.id.tv_money);
        assertTrue(waitFor(() -> money.getText().length() > 0));
        return new BigDecimal(money.getText().toString());
    }

    @Test
    public void withdrawingOpensWithTheBalanceShown() {
        Accounts.signIn();
        BalanceActivity screen = Robolectric.buildActivity(BalanceActivity.class).setup().get();
        TextView money = screen.findViewById(R.id.tv_money);
        assertTrue(waitFor(() -> money.getText().length() > 0));
        click(screen.findViewById(R.id.tv_sure));
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = started(screen)) != null));
        assertEquals(WithdrawalsActivity.class.getName(), next[0].getComponent().getClassName());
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
        assertTrue(toast().contains("您未安装微信"));

        // What the WeChat callback activity broadcasts once the user has authorised the app.
        screen.sendBroadcast(new Intent("com.wx.code.result").putExtra("code", "auth-1"));
        TextView account = screen.findViewById(R.id.tv_accountName);
        assertTrue(waitFor(() -> account.getText().toString().equals("小鲜")));

        EditText amount = screen.findViewById(R.id.et_withdrawalsMoney);
        amount.setText("0.5");
        click(screen.findViewById(R.id.tv_sure));
        assertTrue(toast().contains("提现金额最少为1元!"));
        amount.setText("1");
        click(screen.findViewById(R.id.tv_sure));
        assertTrue(waitFor(() -> {
            Intent done = started(screen);
            return done != null && PresentResultsActivity.class.getName().equals(done.getComponent().getClassName());
        }));
        assertEquals(0, before.subtract(BigDecimal.ONE).compareTo(balance()));
    }
}
