package com.lorvabex.testing;

import android.widget.EditText;

import com.lorvabex.eshop.LoginActivityV2;
import com.lorvabex.eshop.R;
import com.lorvabex.util.PreferenceUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Signs the seeded user in through the app's own password login, as a user would. */
public final class Accounts {
    public static final String PHONE = "13800138000";
    public static final String PASSWORD = "123456";

    private Accounts() {
    }

    public static void signIn() {
        if (!signIn(PHONE, PASSWORD)) {
            throw new AssertionError("sign-in through LoginActivityV2 failed: " + Ui.toast());
        }
    }

    /** Password login of any account; true when the app stored a session. */
    public static boolean signIn(String phone, String password) {
        forgetSession();
        LoginActivityV2 login = Robolectric.buildActivity(LoginActivityV2.class).setup().get();
        AppTestCase.click(login.findViewById(R.id.tv_login_type));
        ((EditText) login.findViewById(R.id.cet_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.cet_password)).setText(password);
        AppTestCase.click(login.findViewById(R.id.tv_login));
        return AppTestCase.waitFor(() -> !PreferenceUtils.getPrefString(RuntimeEnvironment.getApplication(), "session", "").isEmpty());
    }

    /** SMS-code login of any account, with the code the stand-in "sent" to the phone. */
    public static void signInByCode(String phone) {
        forgetSession();
        LoginActivityV2 login = Robolectric.buildActivity(LoginActivityV2.class).setup().get();
        ((EditText) login.findViewById(R.id.cet_phone)).setText(phone);
        AppTestCase.click(login.findViewById(R.id.tv_gen_code));
        if (!AppTestCase.waitFor(() -> "短信发送成功,请注意查收".equals(Ui.toast()))) throw new AssertionError("no SMS code");
        ((EditText) login.findViewById(R.id.cet_code)).setText(com.lorvabex.server.StandInServer.lastSmsCode(phone));
        AppTestCase.click(login.findViewById(R.id.tv_login));
        if (!AppTestCase.waitFor(() -> !PreferenceUtils.getPrefString(RuntimeEnvironment.getApplication(), "session", "").isEmpty())) {
            throw new AssertionError("code login failed: " + Ui.toast());
        }
    }

    /** An earlier sign-in's session would pass for the new one before the login has answered. */
    private static void forgetSession() {
        PreferenceUtils.remove(RuntimeEnvironment.getApplication(), "session");
    }
}
