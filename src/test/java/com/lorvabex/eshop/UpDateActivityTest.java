package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvabex.server.StandInServer;
import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.Ui;
import com.lorvabex.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Change the password from the profile screen; the user then logs in again. */
public class UpDateActivityTest extends AppTestCase {
    /**
     * Phone of the account this test creates; the server's last SMS code for it is read back.
     */
    private static final String PHONE = "13700137030";

    /** A new user who came in with an SMS code, on the change-password screen. */
    private static UpDateActivity changePasswordScreen() {
        LoginActivityV2 login = Robolectric.buildActivity(LoginActivityV2.class, new Intent()).setup().get();
        ((EditText) login.findViewById(R.id.cet_phone)).setText(PHONE);
        click(login.findViewById(R.id.tv_gen_code));
        assertTrue(waitFor(() -> StandInServer.lastSmsCode(PHONE) != null));
        ((EditText) login.findViewById(R.id.cet_code)).setText(StandInServer.lastSmsCode(PHONE));
        click(login.findViewById(R.id.tv_login));
        // Login is complete once a non-empty session is stored in preferences.
        assertTrue(waitFor(() -> !PreferenceUtils.getPrefString(login, "session", "").isEmpty()));
        MyUserActivity profile = Robolectric.buildActivity(MyUserActivity.class, new Intent()).setup().get();
        click(profile.findViewById(R.id.mRelativeLayoutpass));
        // The profile's password row starts an intent, and that intent builds the change-password
        // screen.
        return Robolectric.buildActivity(UpDateActivity.class, started(profile)).setup().get();
    }

    /**
     * Fills both password fields and taps submit; the outcome shows in text_error or, on success,
     * in the screen finishing.
     */
    private static void submit(UpDateActivity screen, String password, String again) {
        ((EditText) screen.findViewById(R.id.mEtPassWord)).setText(password);
        ((EditText) screen.findViewById(R.id.mEtPassWord1)).setText(again);
        click(screen.findViewById(R.id.text_sumber));
    }

    @Test
    public void newPasswordSignsOutAndThenLogsIn() {
        UpDateActivity screen = changePasswordScreen();
        // The mismatch is reported before length: both 'abc' and 'abd' are short, yet the message
        // is about the mismatch.
        submit(screen, "abc", "abd");
        assertEquals("密码不一致", ((TextView) screen.findViewById(R.id.text_error)).getText().toString());
        // The passwords match but are three characters long, so the 6-16 length rule applies.
        submit(screen, "abc", "abc");
        assertEquals("密码长度为6-16个字符间", ((TextView) screen.findViewById(R.id.text_error)).getText().toString());
        submit(screen, "lake2024", "lake2024");
        assertTrue(waitFor(screen::isFinishing));
        assertEquals("密码修改成功,请重新登录", Ui.toast());
        // The old session has been cleared.
        assertTrue(PreferenceUtils.getPrefString(screen, "session", "").isEmpty());
        assertEquals(WxLoginActivity.class.getName(), started(screen).getComponent().getClassName());
        // The server accepts the new password for the same phone.
        assertTrue(Accounts.signIn(PHONE, "lake2024"));
    }
}
