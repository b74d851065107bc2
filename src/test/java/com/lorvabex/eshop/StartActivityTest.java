/*
 * Launches a fresh StartActivity in each test and answers its consent dialog. Agreeing caches the
 * ad image in preferences and, after the countdown, starts MainActivity; refusing finishes with
 * nothing started. A stored session and id make the launch log the user into IM. The main looper
 * is idled explicitly, so timing follows the test clock rather than real time.
 */
package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.lorvabex.testing.AppTestCase;
import com.lorvabex.util.PreferenceUtils;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Launch with the consent dialog, the open-screen ad and the IM auto-login. */
public class StartActivityTest extends AppTestCase {

    /**
     * Each call builds a new StartActivity with no extras, through create, start and resume.
     */
    private StartActivity launch() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    /**
     * Clicks the given button of the newest dialog, then runs the main looper's pending tasks so
     * work posted by the answer has happened before the test continues.
     */
    private static void answerConsent(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void agreeingFetchesTheAdAndOpensMainAfterTheCountdown() {
        StartActivity start = launch();
        answerConsent(DialogInterface.BUTTON_POSITIVE);
        // Agreeing starts the ad fetch, and the image counts as cached once ad_image holds a
        // non-empty value.
        assertTrue(waitFor(() -> !PreferenceUtils.getPrefString(start, "ad_image", "").isEmpty()));
        // Nothing is started before the countdown runs.
        assertNull(started(start));
        // Advancing the main looper's clock by two seconds lets the countdown end and open
        // MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = started(start);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
        // agreed once: the next launch asks no more and counts the ad's own seconds
        // the next launch asks no more and shows the cached ad, which may be skipped
        Dialog consent = ShadowDialog.getLatestDialog();
        StartActivity again = launch();
        // The same dialog object is still the latest, so the second launch showed no consent
        // dialog.
        assertSame(consent, ShadowDialog.getLatestDialog());
        // On this launch the skip button is enabled and starts MainActivity directly.
        assertTrue(again.skipButton.isEnabled());
        click(again.skipButton);
        assertEquals(MainActivity.class.getName(), started(again).getComponent().getClassName());
    }

    @Test
    public void disagreeingClosesWithoutMain() {
        StartActivity start = launch();
        answerConsent(DialogInterface.BUTTON_NEGATIVE);
        // Even five seconds later, nothing has been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(start.isFinishing());
        assertNull(started(start));
    }

    @Test
    public void storedSessionLogsIntoIm() {
        // Seeds the isFirst flag in the default preferences and a stored session and user id
        // before launch.
        RuntimeEnvironment.getApplication().getSharedPreferences("default", 0).edit().putBoolean("isFirst", true).commit();
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "session", "s-from-last-run");
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "id", "10001");
        // Logging out first means a login user seen afterwards comes from this launch.
        V2TIMManager.getInstance().logout(null);
        launch();
        assertTrue(waitFor(() -> "10001".equals(V2TIMManager.getInstance().getLoginUser())));
    }
}
