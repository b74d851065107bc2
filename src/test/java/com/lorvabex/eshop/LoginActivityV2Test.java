/*
 * Checks LoginActivityV2 in both of its modes: the SMS-code mode it starts in, judging by the
 * code-empty message before switching, and the password mode reached through tv_login_type.
 * Success is judged by the preferences "session", "accout" and "nickName" being written. The real
 * SMS code is read from the server with StandInServer.lastSmsCode, so a test can type it or a code
 * that surely differs. codeLogin is the shared first half of each SMS test.
 */
package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.lorvabex.server.StandInServer;
import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import com.lorvabex.testing.Ui;

/** Log in with phone and password, or with an SMS code. */
public class LoginActivityV2Test extends AppTestCase {
    /**
     * Toast text expected after a successful send-code request.
     */
    private static final String SENT = "短信发送成功,请注意查收";

    @Test
    public void passwordLoginStoresTheSession() {
        Accounts.signIn();
        // "accout" is the preference key exactly as spelled.
        assertFalse(PreferenceUtils.getPrefString(RuntimeEnvironment.getApplication(), "session", "").isEmpty());
        assertEquals(Accounts.PHONE, PreferenceUtils.getPrefString(RuntimeEnvironment.getApplication(), "accout", ""));
    }

    private static LoginActivityV2 codeLogin(String phone) {
        LoginActivityV2 login = Robolectric.buildActivity(LoginActivityV2.class, new Intent()).setup().get();
        ((EditText) login.findViewById(R.id.cet_phone)).setText(phone);
        click(login.findViewById(R.id.tv_gen_code));
        assertTrue(waitFor(() -> SENT.equals(Ui.toast())));
        // The send-code button is disabled after a successful send.
        assertFalse(login.findViewById(R.id.tv_gen_code).isEnabled());
        return login;
    }

    @Test
    public void smsCodeLoginSignsInTheUserOfThatPhone() {
        LoginActivityV2 login = codeLogin("13900139000");
        ((EditText) login.findViewById(R.id.cet_code)).setText(StandInServer.lastSmsCode("13900139000"));
        click(login.findViewById(R.id.tv_login));
        assertTrue(waitFor(() -> !PreferenceUtils.getPrefString(login, "session", "").isEmpty()));
        assertEquals("13900139000", PreferenceUtils.getPrefString(login, "accout", ""));
        // The nickname is written after the session, so it gets its own wait.
        assertTrue(waitFor(() -> "阿江".equals(PreferenceUtils.getPrefString(login, "nickName", ""))));
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        LoginActivityV2 login = codeLogin("13900139000");
        String code = StandInServer.lastSmsCode("13900139000");
        ((EditText) login.findViewById(R.id.cet_code)).setText(code.equals("000000") ? "000001" : "000000");
        click(login.findViewById(R.id.tv_login));
        assertTrue(waitFor(() -> "验证码有误".equals(Ui.toast())));
        assertTrue(PreferenceUtils.getPrefString(login, "session", "").isEmpty());
    }

    @Test
    public void inputIsCheckedBeforeAnyRequest() {
        LoginActivityV2 login = Robolectric.buildActivity(LoginActivityV2.class, new Intent()).setup().get();
        ((EditText) login.findViewById(R.id.cet_phone)).setText("1390013");
        click(login.findViewById(R.id.tv_gen_code));
        // Asserted without waiting, as the check happens on the click itself; 7 digits is not a
        // valid phone number.
        assertEquals("手机号码不正确", Ui.toast());
        click(login.findViewById(R.id.tv_login));
        assertEquals("验证码不能为空", Ui.toast());
        click(login.findViewById(R.id.tv_login_type));
        ((EditText) login.findViewById(R.id.cet_phone)).setText(Accounts.PHONE);
        ((EditText) login.findViewById(R.id.cet_password)).setText("12345");
        click(login.findViewById(R.id.tv_login));
        // Five characters is below the 6 to 16 allowed.
        assertEquals("密码长度必须是6-16个字符间", Ui.toast());
    }

    @Test
    public void wrongPasswordIsRefusedAndForgetLeadsToReset() {
        LoginActivityV2 login = Robolectric.buildActivity(LoginActivityV2.class, new Intent()).setup().get();
        click(login.findViewById(R.id.tv_login_type));
        ((EditText) login.findViewById(R.id.cet_phone)).setText(Accounts.PHONE);
        ((EditText) login.findViewById(R.id.cet_password)).setText("654321");
        click(login.findViewById(R.id.tv_login));
        // 654321 is not the account's password.
        assertTrue(waitFor(() -> "用户名或者密码错误".equals(Ui.toast())));
        click(login.findViewById(R.id.tv_forget_password));
        assertEquals(ForgetActivityV2.class.getName(), started(login).getComponent().getClassName());
    }
}
