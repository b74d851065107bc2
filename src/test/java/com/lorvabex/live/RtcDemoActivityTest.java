/*
 * Checks that the RTC demo screen announces itself in IM group group_rtc_1001. After sign-in and
 * IM login, building the screen must post a custom "rtcEnter" message, and pause, stop and destroy
 * must post "rtcExit". announced scans the group's history, decodes each custom payload as UTF-8
 * and compares it whole with the command.
 */
package com.lorvabex.live;

import static org.junit.Assert.assertTrue;

import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;

/** The RTC demo screen enters room 1001 (announced in its IM group) and leaves it when closed. */
public class RtcDemoActivityTest extends AppTestCase {

    private static boolean announced(String cmd) {
        for (V2TIMMessage m : V2TIMManager.getInstance().getHistoryMessageList("group_rtc_1001")) {
            if (m.getCustomElem() != null && cmd.equals(new String(m.getCustomElem().getData(), StandardCharsets.UTF_8))) return true;
        }
        return false;
    }

    @Test
    public void entersAndLeavesTheRoom() {
        Accounts.signIn();
        // The test waits for the IM logged-in status before building the screen that posts into
        // the group.
        assertTrue(waitFor(() -> V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED));
        ActivityController<RtcDemoActivity> demo = Robolectric.buildActivity(RtcDemoActivity.class).setup();
        assertTrue(waitFor(() -> announced("rtcEnter")));
        demo.pause().stop().destroy();
        assertTrue(waitFor(() -> announced("rtcExit")));
    }
}
