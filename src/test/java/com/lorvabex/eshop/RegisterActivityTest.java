/*
 * Fills the registration form and checks three paths. A new phone requests a code, registers with
 * the code last sent to it and can then sign in with its password. An already registered phone
 * gets the server's refusal in the error line and the screen stays open. The local checks on
 * password length, the agreement box and phone format are asserted right after each tap, with no
 * wait.
 */
package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvabex.server.StandInServer;
import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import com.lorvabex.testing.Ui;

/** Register a new account with an SMS code and a password. */
public class RegisterActivityTest extends AppTestCase {

    private static RegisterActivity fill(String phone, String code, String password) {
        // An empty Intent is enough to start the screen; fields are then filled directly on the
        // views.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, new Intent()).setup().get();
        ((EditText) register.findViewById(R.id.mClearEditText)).setText(phone);
        ((EditText) register.findViewById(R.id.mClearEditText_Code)).setText(code);
        ((EditText) register.findViewById(R.id.mClearEditText_pass)).setText(password);
        return register;
    }

    private static String error(RegisterActivity register) {
        return ((TextView) register.findViewById(R.id.text_error)).getText().toString();
    }

    @Test
    public void newPhoneRegistersAndCanLogInWithItsPassword() {
        // The code and password start empty and are filled only after the code has been sent.
        RegisterActivity register = fill("13700137008", "", "");
        // The code request must succeed before lastSmsCode can give the code sent to this phone.
        click(register.findViewById(R.id.bt_getCode));
        assertTrue(waitFor(() -> "短信发送成功,请注意查收".equals(Ui.toast())));
        ((EditText) register.findViewById(R.id.mClearEditText_Code)).setText(StandInServer.lastSmsCode("13700137008"));
        ((EditText) register.findViewById(R.id.mClearEditText_pass)).setText("abc12345");
        click(register.findViewById(R.id.mbtn_ok));
        assertTrue(waitFor(register::isFinishing));
        assertEquals("注册成功", Ui.toast());
        // Registration counts only if the new password then signs in.
        assertTrue(Accounts.signIn("13700137008", "abc12345"));
    }

    @Test
    public void registeredPhoneIsRefusedWithTheServersReason() {
        // Accounts.PHONE is expected to be registered already, so the server refuses the submit.
        RegisterActivity register = fill(Accounts.PHONE, "123456", "abc12345");
        click(register.findViewById(R.id.mbtn_ok));
        assertTrue(waitFor(() -> "该手机号已注册".equals(error(register))));
        assertTrue(!register.isFinishing());
    }

    @Test
    public void inputAndAgreementAreCheckedFirst() {
        RegisterActivity register = fill("13700137009", "123456", "abc");
        click(register.findViewById(R.id.mbtn_ok));
        // A 3-character password fails the 6-16 character rule first.
        assertEquals("密码必须在6-16个字符间", error(register));
        ((EditText) register.findViewById(R.id.mClearEditText_pass)).setText("abc12345");
        // With a valid password, an unchecked agreement box makes rl_checkbox visible.
        register.<android.widget.CheckBox>findViewById(R.id.mCheckBox).setChecked(false);
        click(register.findViewById(R.id.mbtn_ok));
        assertEquals(View.VISIBLE, register.findViewById(R.id.rl_checkbox).getVisibility());
        ((EditText) register.findViewById(R.id.mClearEditText)).setText("1370013");
        // A 7-digit phone is refused when a code is requested.
        click(register.findViewById(R.id.bt_getCode));
        assertEquals("您的手机号有误", error(register));
    }
}
