/*
 * Drives the WeChat login screen without WeChat itself. A test opens WxLoginActivity, then stands
 * in for WeChat by building the app's WXEntryActivity and calling onResp with a SendAuth response.
 * A successful code is expected to end with session data in preferences and a bind-phone screen
 * started, while a cancelled response must produce no code broadcast. The agreement checkbox gates
 * both the WeChat button and the other-login link.
 */
package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lorvabex.eshop.wxapi.WXEntryActivity;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.util.PreferenceUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import com.lorvabex.testing.Ui;

/** WeChat login; WeChat is not installed here, its answer comes through the app's WXEntryActivity. */
public class WxLoginActivityTest extends AppTestCase {

    /**
     * Built through setup(), so the screen is created, started and resumed before WeChat's answer
     * is delivered.
     */
    private static WxLoginActivity open() {
        return Robolectric.buildActivity(WxLoginActivity.class, new Intent()).setup().get();
    }

    /** WeChat hands the auth code to the app's WXEntryActivity, which broadcasts it. */
    public static void weChatAnswers(String code) {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        entry.onResp(resp);
    }

    @Test
    public void weChatCodeForANewUserSignsInAndAsksToBindAPhone() {
        WxLoginActivity login = open();
        weChatAnswers("wx-code-new-user");
        // The sign-in completes asynchronously after the code arrives, so the test polls until a
        // non-empty session string is stored.
        assertTrue(waitFor(() -> !PreferenceUtils.getPrefString(login, "session", "").isEmpty()));
        Intent bind = started(login);
        assertEquals(BindPhoneActivityV2.class.getName(), bind.getComponent().getClassName());
        // A new user has no phone on record: the flag is stored as the string "false", and the
        // WeChat login id is kept for the binding step.
        assertEquals("false", PreferenceUtils.getPrefString(login, "isHavePhoneFlag", ""));
        assertFalse(PreferenceUtils.getPrefString(login, "WXLOGINID", "").isEmpty());
        assertTrue(login.isFinishing());
    }

    @Test
    public void agreementMustBeCheckedAndWeChatMustBeInstalled() {
        WxLoginActivity login = open();
        // Before the agreement box ll_select is ticked, both entries are refused: the WeChat
        // button with a toast, the other-login link by starting nothing.
        click(login.findViewById(R.id.cl_wx));
        assertEquals("请先同意用户协议和隐私策略", Ui.toast());
        click(login.findViewById(R.id.tv_login_other));
        assertNull(started(login));
        click(login.findViewById(R.id.ll_select));
        // With the agreement ticked, the install check comes next; WeChat is absent under the test
        // runtime, so the install toast shows instead of an auth request.
        click(login.findViewById(R.id.cl_wx));
        assertEquals("您未安装微信，请安装后再试", Ui.toast());
        click(login.findViewById(R.id.tv_login_other));
        assertEquals(LoginActivityV2.class.getName(), started(login).getComponent().getClassName());
    }

    @Test
    public void cancelledInWeChatSendsNoCode() {
        WxLoginActivity login = open();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        // Scans every broadcast the application sent; none may carry the code-result action, since
        // a cancel has no code to hand on.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            assertFalse("com.wx.code.result".equals(sent.getAction()));
        }
        // The login screen, which finished after a successful code in the first test, stays open
        // here.
        assertFalse(login.isFinishing());
    }
}
