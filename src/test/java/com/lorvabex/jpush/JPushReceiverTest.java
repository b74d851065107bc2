/*
 * Sends JPush broadcasts to the app's own receiver and checks what it starts or stores.
 * openNotification broadcasts a notification-opened action limited to the app's package, drains
 * the main looper so the receiver runs, and returns the next activity the application started.
 * Whether MainActivity is already open decides between launching MainActivity with the extras and
 * opening the detail screen directly.
 */
package com.lorvabex.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lorvabex.eshop.MainActivity;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.Ui;
import com.lorvabex.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.service.JPushMessageReceiver;

/** JPush results and notifications reach the app's manifest receiver. */
public class JPushReceiverTest extends AppTestCase {
    private static final String EXTRAS = "{\"type\":\"1\",\"url\":\"https://h5.example/news/1\"}";

    private static Intent openNotification() {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the broadcast to receivers of this app.
        app.sendBroadcast(new Intent(JPushMessageReceiver.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra("title", "新品").putExtra("content", "上新了").putExtra("extras", EXTRAS));
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null if the receiver started nothing.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void openedWhileTheAppIsClosedStartsMainWithTheExtras() {
        Intent intent = openNotification();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(EXTRAS, intent.getStringExtra("extras"));
        // With the app closed, the launch needs its own task and clears anything above
        // MainActivity; the flags must be exactly these two.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
    }

    @Test
    public void openedWhileTheAppRunsStartsTheDetailDirectly() {
        Ui.openMain(new Intent());
        // Clears the activities the main screen started while opening, so the next one read is the
        // receiver's.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Intent intent = openNotification();
        assertEquals(JPushDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("上新了", intent.getStringExtra("content"));
    }

    @Test
    public void aliasResultIsRemembered() {
        Application app = RuntimeEnvironment.getApplication();
        // Sequence 1 with a valid alias sets set_alias; sequence 3 with an invalid alias must not
        // reset it.
        JPushInterface.setAlias(app, 1, "13800138000");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PreferenceUtils.getPrefBoolean(app, "set_alias", false));
        // a rejected alias leaves the flag as it was
        JPushInterface.setAlias(app, 3, "bad alias!");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PreferenceUtils.getPrefBoolean(app, "set_alias", false));
    }
}
