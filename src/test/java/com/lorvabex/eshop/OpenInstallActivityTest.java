/*
 * Opens OpenInstallActivity as a signed-in user with name and picture extras and waits for the
 * invite code U10001 to appear. It checks the name line built from the username extra, then opens
 * the share dialog, picks the SMS entry, and checks the started intent is ACTION_SENDTO with the
 * code inside its sms_body extra.
 */
package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Invite friends: the user's invite code, and an SMS invitation carrying it. */
public class OpenInstallActivityTest extends AppTestCase {

    @Test
    public void showsTheInviteCodeAndSendsItBySms() {
        Accounts.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenInstallActivity.class)
                .putExtra("username", "小鲜").putExtra("userpic", "");
        OpenInstallActivity screen = Robolectric.buildActivity(OpenInstallActivity.class, intent).setup().get();
        TextView code = screen.findViewById(R.id.text_user);
        // Polled rather than read once, since the code may not be set yet when setup returns.
        assertTrue(waitFor(() -> code.getText().toString().equals("U10001")));
        assertEquals("我是小鲜", ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());

        click(screen.findViewById(R.id.text_receive_card));
        Dialog share = ShadowDialog.getLatestDialog();
        click(share.findViewById(R.id.text_reserve));
        Intent sms = started(screen);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The body doubles as the failure message, so a mismatch shows the text that was sent.
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").contains("U10001"));
    }
}
