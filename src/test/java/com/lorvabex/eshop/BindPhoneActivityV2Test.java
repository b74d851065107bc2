/*
 * Covers binding a phone to an account that logged in through WxLoginActivity without one.
 * afterWeChatLogin answers the login with a code through WxLoginActivityTest.weChatAnswers. It
 * then builds BindPhoneActivityV2 from the intent the login started. sendCode requests the SMS and
 * waits for the success toast. Each test uses its own login code and its own phone number.
 */
package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.lorvabex.server.StandInServer;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import com.lorvabex.testing.Ui;

/** Bind a phone after a WeChat login of an account without one. */
public class BindPhoneActivityV2Test extends AppTestCase {

    private static BindPhoneActivityV2 afterWeChatLogin(String code) {
        WxLoginActivity login = Robolectric.buildActivity(WxLoginActivity.class, new Intent()).setup().get();
        // The answer is given after the login screen exists, as the login callback would arrive.
        WxLoginActivityTest.weChatAnswers(code);
        assertTrue(waitFor(login::isFinishing));
        // The login started the bind screen because the account had no phone; its intent is passed
        // on unchanged.
        return Robolectric.buildActivity(BindPhoneActivityV2.class, started(login)).setup().get();
    }

    private static void sendCode(BindPhoneActivityV2 bind, String phone) {
        ((EditText) bind.findViewById(R.id.cet_phone)).setText(phone);
        click(bind.findViewById(R.id.tv_gen_code));
        assertTrue(waitFor(() -> "短信发送成功,请注意查收".equals(Ui.toast())));
    }

    @Test
    public void boundPhoneSignsInAndTheNextWeChatLoginNeedsNoBinding() {
        BindPhoneActivityV2 bind = afterWeChatLogin("wx-code-bind");
        sendCode(bind, "13700137010");
        ((EditText) bind.findViewById(R.id.cet_code)).setText(StandInServer.lastSmsCode("13700137010"));
        click(bind.findViewById(R.id.tv_binding));
        // Binding is known to have succeeded once the phone is stored as the accout preference,
        // which happens after the server's reply.
        assertTrue(waitFor(() -> "13700137010".equals(PreferenceUtils.getPrefString(bind, "accout", ""))));
        assertTrue(bind.isFinishing());
        // the same WeChat account now has a phone: signed in without the binding screen
        WxLoginActivity again = Robolectric.buildActivity(WxLoginActivity.class, new Intent()).setup().get();
        WxLoginActivityTest.weChatAnswers("wx-code-bind");
        assertTrue(waitFor(again::isFinishing));
        // The second login with the same code starts no bind screen, because the account now has a
        // phone, as the isHavePhoneFlag preference records.
        assertNull(started(again));
        assertEquals("true", PreferenceUtils.getPrefString(again, "isHavePhoneFlag", ""));
    }

    @Test
    public void wrongCodeShowsTheServersReason() {
        BindPhoneActivityV2 bind = afterWeChatLogin("wx-code-wrong");
        sendCode(bind, "13700137011");
        // The test enters whichever of 000000 and 000001 differs from the sent code, so the
        // entered code is always wrong.
        String code = StandInServer.lastSmsCode("13700137011");
        ((EditText) bind.findViewById(R.id.cet_code)).setText(code.equals("000000") ? "000001" : "000000");
        click(bind.findViewById(R.id.tv_binding));
        assertTrue(waitFor(() -> "验证码有误，请重新输入".equals(Ui.toast())));
        ((EditText) bind.findViewById(R.id.cet_phone)).setText("1370013");
        // A short phone number is refused at once with a format message, without waiting for the
        // server.
        click(bind.findViewById(R.id.tv_binding));
        assertEquals("手机号码格式不正确", Ui.toast());
    }
}
