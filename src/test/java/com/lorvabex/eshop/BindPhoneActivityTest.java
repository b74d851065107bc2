/*
 * Walks BindPhoneActivity's checks in order. The code button refuses an empty phone and a
 * malformed one, and sends an SMS for a valid one. The confirm button refuses an empty code. After
 * signing in, the code read from StandInServer binds the phone, finishes the screen and stores the
 * phone as the accout preference.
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
import com.lorvabex.util.PreferenceUtils;

/** The older bind-phone screen: it sends the SMS code for the phone typed in and binds the phone. */
public class BindPhoneActivityTest extends AppTestCase {

    @Test
    public void sendsTheCodeToAValidPhoneOnlyAndBindsIt() {
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, new Intent()).setup().get();
        click(bind.findViewById(R.id.text_Code));
        assertEquals("请输入手机号码", Ui.toast());
        ((EditText) bind.findViewById(R.id.mClearPhone)).setText("12345678901");
        // 12345678901 has eleven digits but is refused, so the phone check tests more than length.
        click(bind.findViewById(R.id.text_Code));
        assertEquals("手机号码有误，请重新输入!", Ui.toast());
        ((EditText) bind.findViewById(R.id.mClearPhone)).setText("13700137020");
        click(bind.findViewById(R.id.text_Code));
        assertTrue(waitFor(() -> "短信发送成功,请注意查收".equals(Ui.toast())));
        // The sent code is read back from the server's record; it has six characters.
        assertEquals(6, StandInServer.lastSmsCode("13700137020").length());
        click(bind.findViewById(R.id.mbtn_ok));
        // The empty code is refused before the account is signed in.
        assertEquals("验证码不能为空", Ui.toast());

        Accounts.signIn(); // the phone and its code are bound to the signed-in account
        ((EditText) bind.findViewById(R.id.mClearEditText_pass)).setText(StandInServer.lastSmsCode("13700137020"));
        click(bind.findViewById(R.id.mbtn_ok));
        // If the screen never finishes, the assertion message is the toast, which carries the
        // failure reason.
        assertTrue(Ui.toast(), waitFor(bind::isFinishing));
        assertEquals("13700137020", PreferenceUtils.getPrefString(bind, "accout", ""));
    }
}
