/*
 * newPasswordScreen() runs the first step. It types the phone, then either requests an SMS code
 * and reads it back from StandInServer or types the code it was given. It presses next and builds
 * the new-password screen from the intent that step started. save() fills both password fields and
 * presses save. The tests cover a full reset followed by a sign-in, a code the server rejects, the
 * local password checks, and the phone and code checks that stop the first step.
 */
package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.lorvabex.server.StandInServer;
import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import com.lorvabex.testing.Ui;

/** Reset a forgotten password with an SMS code, then the new password. */
public class ForgetActivityV2Test extends AppTestCase {
    private static final String PHONE = "13900139000";

    private static SettingNewPasswordActivity newPasswordScreen(String phone, String code) {
        ForgetActivityV2 forget = Robolectric.buildActivity(ForgetActivityV2.class, new Intent()).setup().get();
        ((EditText) forget.findViewById(R.id.cet_phone)).setText(phone);
        // A null code means a real one is requested. Any other value is typed as given, so tests
        // can pass a wrong code or one never sent.
        if (code == null) {
            click(forget.findViewById(R.id.tv_gen_code));
            assertTrue(waitFor(() -> "短信发送成功,请注意查收".equals(Ui.toast())));
            code = StandInServer.lastSmsCode(phone);
        }
        ((EditText) forget.findViewById(R.id.cet_code)).setText(code);
        click(forget.findViewById(R.id.tv_next));
        Intent next = started(forget);
        // The new-password screen receives the phone as its phone extra.
        assertEquals(phone, next.getStringExtra("phone"));
        return Robolectric.buildActivity(SettingNewPasswordActivity.class, next).setup().get();
    }

    private static void save(SettingNewPasswordActivity screen, String password, String again) {
        ((EditText) screen.findViewById(R.id.cet_password)).setText(password);
        ((EditText) screen.findViewById(R.id.cet_password_again)).setText(again);
        click(screen.findViewById(R.id.tv_save));
    }

    @Test
    public void resetPasswordLogsIn() {
        SettingNewPasswordActivity screen = newPasswordScreen(PHONE, null);
        save(screen, "river2024", "river2024");
        assertTrue(waitFor(() -> "密码重置成功".equals(Ui.toast())));
        // Signing in with the new password shows that the reset reached the server.
        assertTrue(Accounts.signIn(PHONE, "river2024"));
    }

    @Test
    public void wrongCodeIsRefusedByTheServer() {
        // The bad code still gets past the first step, so the refusal comes only when the password
        // is saved.
        save(newPasswordScreen(PHONE, "999999x"), "river2025", "river2025");
        assertTrue(waitFor(() -> "验证码有误，请重新输入".equals(Ui.toast())));
    }

    @Test
    public void passwordsMustMatchAndHaveSixToSixteenCharacters() {
        // Both toasts below are read at once without waiting, as these checks run before any
        // request.
        SettingNewPasswordActivity screen = newPasswordScreen(PHONE, "123456");
        save(screen, "river2025", "river2026");
        assertEquals("您输入的密码不一致", Ui.toast());
        // The two entries match, but three characters are below the six-character minimum.
        save(screen, "abc", "abc");
        assertEquals("账户密码长度在6-16个字符间", Ui.toast());
    }

    @Test
    public void phoneAndCodeAreCheckedBeforeTheNextStep() {
        ForgetActivityV2 forget = Robolectric.buildActivity(ForgetActivityV2.class, new Intent()).setup().get();
        ((EditText) forget.findViewById(R.id.cet_phone)).setText("1390013");
        click(forget.findViewById(R.id.tv_next));
        assertEquals("手机号码格式不正确", Ui.toast());
        ((EditText) forget.findViewById(R.id.cet_phone)).setText(PHONE);
        click(forget.findViewById(R.id.tv_next));
        assertEquals("验证码不能为空", Ui.toast());
        // Neither failed attempt starts the next screen.
        assertEquals(null, started(forget));
    }
}
