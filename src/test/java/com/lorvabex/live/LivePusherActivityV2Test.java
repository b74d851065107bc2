/*
 * Drives the anchor screen for shop 1 under Robolectric. goLive signs in, grants camera and
 * microphone, and builds the screen. It submits the create dialog once empty (expecting the topic
 * prompt) and once with a title, then waits for the countdown dialog tagged "time". The tests then
 * inspect the room helper's private fields by reflection, end the live into the finish screen,
 * close or background the countdown, and post to the server as a viewer so a call and a gift reach
 * the anchor's queue and gift views. leave resets the shared helper and countdown pool after each
 * test.
 */
package com.lorvabex.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvabex.eshop.R;
import com.lorvabex.live.liveroom.MLVBLiveRoom;
import com.lorvabex.live.widget.LiveQueneView;
import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.util.ScheduledThreadManager;
import com.tencent.rtmp.TXLivePusher;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import com.lorvabex.testing.Ui;

import java.lang.reflect.Field;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Go live as a shop. No LiteAV licence is configured, so the stand-in's startPusher
 * answers -5 and the app's licence check stays in force: the room is created, the stream is not.
 * The room's IM group still carries viewers' calls and gifts to the anchor.
 */
public class LivePusherActivityV2Test extends AppTestCase {

    /**
     * Returns null when no fragment with that tag is attached.
     */
    private static DialogFragment dialog(LivePusherActivityV2 a, String tag) {
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static TXLivePusher pusher(LivePusherActivityV2 a) throws Exception {
        // The private field is read by name, so renaming it in the room helper makes this throw.
        Field f = MLVBLiveRoom.class.getDeclaredField("pusher");
        f.setAccessible(true);
        return (TXLivePusher) f.get(MLVBLiveRoom.sharedInstance(a));
    }

    /**
     * The room helper outlives the screen; the next test starts with a new one. So does the
     * countdown's shared pool: an earlier screen's countdown, ending, would stop the next one's.
     */
    @After
    public void leave() {
        MLVBLiveRoom.destroySharedInstance();
        // Shutting down the shared scheduled pool makes the next test's countdown start in a new
        // one.
        ScheduledThreadManager.getThreadPollProxy().shutDown();
    }

    /**
     * The field is static so a test can drive the lifecycle of the screen goLive built; each
     * goLive call replaces it.
     */
    private static ActivityController<LivePusherActivityV2> screen;

    /** The shop owner creates a room titled 今晚火锅特价 for shop 1; the screen waits for the countdown. */
    private static LivePusherActivityV2 goLive() {
        Accounts.signIn();
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent().putExtra("shopId", "1").putExtra("shopName", "老杭州火锅")
                .putExtra("logo", System.getProperty("eshop.server") + "img/shop1.png");
        screen = Robolectric.buildActivity(LivePusherActivityV2.class, intent).setup();
        LivePusherActivityV2 anchor = screen.get();
        DialogFragment create = dialog(anchor, "create");
        click(create.getView().findViewById(R.id.iv_start));
        // The first click, with an empty topic, must be refused with the prompt.
        assertEquals("请输入直播主题", Ui.toast());
        ((EditText) create.getView().findViewById(R.id.edt_info)).setText("今晚火锅特价");
        click(create.getView().findViewById(R.id.iv_start));

        // The "time" dialog appears only once the create step has gone through.
        assertTrue(waitFor(() -> dialog(anchor, "time") != null));
        return anchor;
    }

    @Test
    public void createsTheRoomButPushesNothingWithoutALicenceThenEndsTheLive() throws Exception {
        LivePusherActivityV2 anchor = goLive();
        assertEquals("老杭州火锅", ((TextView) anchor.findViewById(R.id.tv_room_name)).getText().toString());
        // The pusher field is set some time after the screen opens, so the wait ends once it is
        // not null.
        assertTrue(waitFor(() -> {
            try {
                return pusher(anchor) != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));
        waitFor(() -> true);
        // Without a licence startPusher is refused, so a pusher exists but is not pushing.
        assertFalse(pusher(anchor).isPushing());

        // Back does not close at once; it shows the "close" dialog, whose OK ends the live.
        anchor.onBackPressed();
        waitFor(() -> true);
        click(dialog(anchor, "close").getView().findViewById(R.id.tv_ok));
        // The next started screen must be the finish screen, and the anchor screen must be
        // finishing.
        Intent finish = started(anchor);
        assertEquals(LiveFinishActivity.class.getName(), finish.getComponent().getClassName());
        assertTrue(anchor.isFinishing());
        // The finish intent is replayed into a new screen to check that it shows an end time.
        LiveFinishActivity done = Robolectric.buildActivity(LiveFinishActivity.class, finish).setup().get();
        assertTrue(waitFor(() -> ((TextView) done.findViewById(R.id.tv_time_end)).getText().length() > 0));
    }

    @Test
    public void theCountdownStopsWhenClosedWithBack() {
        LivePusherActivityV2 anchor = goLive();
        // Closing the countdown with back must also stop its ticks.
        dialog(anchor, "time").getDialog().onBackPressed();
        long closed = System.currentTimeMillis();
        // The wait runs past 1.5 s so that a still-running countdown would tick at least once
        // more; the result of waitFor is ignored.
        waitFor(() -> System.currentTimeMillis() - closed > 1500); // a tick would set the closed dialog's text
        assertNull(dialog(anchor, "time"));
    }

    @Test
    public void theCountdownEndingInTheBackgroundClosesIt() {
        LivePusherActivityV2 anchor = goLive();
        // Pause, save state and stop put the screen in the background. The countdown then ends
        // while the screen is stopped and must still remove its dialog.
        screen.pause().saveInstanceState(new Bundle()).stop();
        assertTrue(waitFor(() -> dialog(anchor, "time") == null));
    }

    @Test
    public void tappingFollowNeitherCrashesNorTurnsTheCamera() throws Exception {
        LivePusherActivityV2 anchor = goLive();
        // The camera facing is read before and after the tap and must not change.
        Field front = MLVBLiveRoom.class.getDeclaredField("frontCamera");
        front.setAccessible(true);
        boolean before = front.getBoolean(MLVBLiveRoom.sharedInstance(anchor));
        click(anchor.findViewById(R.id.tv_focus));
        assertEquals(before, front.getBoolean(MLVBLiveRoom.sharedInstance(anchor)));
    }

    /** 阿江 watches on his own phone: what his app sends to the server for the room of shop 1. */
    private static String asAJiang(String path, String json) throws Exception {
        Request post = new Request.Builder().url(System.getProperty("eshop.server") + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        // The try-with-resources block closes the response once its body has been read.
        try (Response reply = new OkHttpClient().newCall(post).execute()) {
            return reply.body().string();
        }
    }

    @Test
    public void aViewersCallQueuesForTheAnchorWhoRefusesItAndHisGiftShows() throws Exception {
        LivePusherActivityV2 anchor = goLive();
        LiveQueneView queue = anchor.findViewById(R.id.quene);
        // Viewer 10002 applies to shop 1's queue through the server. The reply must carry status
        // 200, and it becomes the failure message otherwise.
        String applied = asAJiang("api-customer/liveQvs/applyLiveQueue", "{\"shopId\":\"1\",\"userId\":\"10002\"}");
        assertTrue(applied, applied.contains("\"status\":200"));
        // The queue must show exactly one entry, and it must name that viewer.
        assertTrue(waitFor(() -> queue.getChildCount() == 1 && texts(queue).contains("阿江")));
        click(queue.getChildAt(0));
        assertTrue(waitFor(() -> dialog(anchor, "operate") != null));
        // Refusing from the operate dialog must empty the queue.
        click(dialog(anchor, "operate").getView().findViewById(R.id.tv_refuse));
        assertTrue(waitFor(() -> queue.getChildCount() == 0));

        // The server sends the gift on the viewer's behalf, with an empty image address.
        asAJiang("api-customer/liveQvs/useGift", "{\"shopId\":\"1\",\"userId\":\"10002\",\"msgSend\":{\"userId\":\"10002\",\"type\":\"GIFT\","
                + "\"message\":{\"giftId\":\"g1\",\"giftNumber\":1,\"giftName\":\"鲜花\",\"giftImage\":\"\",\"giftType\":\"SMALL\"}}}");
        View gifts = anchor.findViewById(R.id.gift);
        // The gift view's text must hold the viewer's name and the gift line, separated by a
        // newline.
        assertTrue(waitFor(() -> texts(gifts).contains("阿江\n送出鲜花")));
    }
}
