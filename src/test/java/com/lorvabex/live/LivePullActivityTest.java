/*
 * Runs the viewer's screen for the seeded live l1 of shop 2 under Robolectric. openRoom builds the
 * screen with the extras the room list passes and waits until the room name shows. playing reads
 * the room helper's private player by reflection, while likes and anchorRefuses post straight to
 * the server to read counts and act for the anchor. leave runs before and after every test, so no
 * room screen or shared room helper carries over between tests.
 */
package com.lorvabex.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lorvabex.eshop.R;
import com.lorvabex.live.liveroom.MLVBLiveRoom;
import com.lorvabex.live.widget.ChatRoomViewV2;
import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.tencent.rtmp.TXLivePlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import com.lorvabex.testing.Ui;

import java.lang.reflect.Field;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Watch a live stream: play, chat through the IM stand-in, likes and follow, call the anchor. */
public class LivePullActivityTest extends AppTestCase {

    /**
     * This holds the controller of the room opened last so leave can destroy it; it is null until
     * openRoom runs.
     */
    private ActivityController<LivePullActivity> room;

    /** As RoomListActivityV2 opens a room of the seeded live l1 (shop 2). */
    private LivePullActivity openRoom() {
        // a sign-in is done when the profile came (its event would make an open room sign in again)
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // The wait passes once no session is stored (signed out) or an account type is stored.
        // Opening the room earlier would let the profile's event trigger a second sign-in inside
        // the room.
        assertTrue(waitFor(() -> com.lorvabex.util.PreferenceUtils.getPrefString(app, "session", "").isEmpty()
                || !com.lorvabex.util.PreferenceUtils.getPrefString(app, "userType", "").isEmpty()));
        Intent intent = new Intent().putExtra("shopId", "2").putExtra("name", "江南小馆").putExtra("roomId", "room_l1")
                .putExtra("roomNo", "l1").putExtra("isTakeOut", false);
        room = Robolectric.buildActivity(LivePullActivity.class, intent).setup();
        LivePullActivity live = room.get();
        // The name comes from the "name" extra, so a match shows the screen has been set up.
        assertTrue(waitFor(() -> "江南小馆".equals(((TextView) live.findViewById(R.id.tv_room_name)).getText().toString())));
        return live;
    }

    private static boolean playing(LivePullActivity live) throws Exception {
        // The field is looked up by name, so renaming it in the room helper makes this throw
        // NoSuchFieldException.
        Field f = MLVBLiveRoom.class.getDeclaredField("player");
        f.setAccessible(true);
        TXLivePlayer player = (TXLivePlayer) f.get(MLVBLiveRoom.sharedInstance(live));
        // A null player means none was made yet, which counts as not playing.
        return player != null && player.isPlaying();
    }

    private static int likes() throws Exception {
        // The path is appended directly, so the eshop.server property must end with a slash.
        Request post = new Request.Builder().url(System.getProperty("eshop.server") + "liveQvs/getLiveInfo")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"liveId\":\"l1\"}")).build();
        String body = new OkHttpClient().newCall(post).execute().body().string();
        // The regex keeps only the digits after "likeNum". Without that field the body stays
        // unchanged and parseInt throws NumberFormatException.
        return Integer.parseInt(body.replaceAll(".*\"likeNum\":(\\d+).*", "$1"));
    }

    /** A tap on the room where no child takes it. */
    private static void tap(View v) {
        // Down and up share the down time t and the point (100, 300), with the up 50 ms later, so
        // the view gets one short tap at a fixed spot.
        long t = SystemClock.uptimeMillis();
        v.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        v.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    /**
     * Leaving the room as the app does, so the next test starts with a new room helper and no
     * earlier room screen hears the next sign-in on the app's event bus.
     */
    @Before
    @After
    public void leave() {
        // Destroying the controller runs the screen's teardown, so it stops hearing the app's
        // events.
        if (room != null) room.destroy();
        // This runs even when no room was opened, so the first test also starts without a shared
        // helper.
        MLVBLiveRoom.destroySharedInstance();
    }

    @Test
    public void playsTheRoomAndASentMessageShowsInTheChat() throws Exception {
        Accounts.signIn();
        LivePullActivity live = openRoom();
        // The checked exception from reflection is rethrown as an AssertionError because the
        // lambda cannot throw it.
        assertTrue(waitFor(() -> {
            try {
                return playing(live);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));
        BaseQuickAdapter<?, ?> chat = (BaseQuickAdapter<?, ?>) ((RecyclerView) live.findViewById(R.id.chat)).getAdapter();
        // The first chat entry shows the room was entered, so the send below goes to a joined
        // room.
        assertTrue("entered the room", waitFor(() -> chat.getData().size() > 0));
        click(live.findViewById(R.id.tv_input));
        ((EditText) live.findViewById(R.id.edt_input)).setText("今天有什么特价菜");
        click(live.findViewById(R.id.tv_send));
        // The whole chat list is serialised with Gson and searched as text, so the test need not
        // know the item type.
        assertTrue(waitFor(() -> new Gson().toJson(chat.getData()).contains("今天有什么特价菜")));
        // An emptied input shows the message went through the screen's send path.
        assertEquals("", ((EditText) live.findViewById(R.id.edt_input)).getText().toString());
    }

    @Test
    public void followAndUnfollowTheShopAndLikesReachTheRoom() throws Exception {
        Accounts.signIn();
        // a room whose chat was swiped away earlier leaves likes working in the next one
        ChatRoomViewV2 earlier = openRoom().findViewById(R.id.chat_room);
        long t = SystemClock.uptimeMillis();
        // The down is at x 300 and the up at x 200 on the same row, which is a 100-pixel leftward
        // swipe on the first room's chat view.
        earlier.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        earlier.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 200, 300, 0));
        // This destroys the first room and its helper, so the second room starts from fresh state.
        leave();
        LivePullActivity live = openRoom();
        TextView follow = live.findViewById(R.id.tv_focus);
        // The seeded account already follows shop 2. The first click unfollows and the second
        // restores the follow, leaving the data as found.
        assertEquals("已关注", follow.getText().toString());
        click(follow);
        assertTrue(waitFor(() -> "关注".equals(follow.getText().toString())));
        assertEquals("取消关注成功", Ui.toast());
        click(follow);
        assertTrue(waitFor(() -> "已关注".equals(follow.getText().toString())));

        // The count is read from the server before any tap, so the later check compares server
        // counts.
        int before = likes();
        ChatRoomViewV2 room = live.findViewById(R.id.chat_room);
        tap(room);
        tap(room);
        tap(room);
        // Three taps were made, yet the wait expects exactly two more likes. For example, 5 before
        // must become 7, and a rise to 8 keeps waitFor false.
        assertTrue(waitFor(() -> {
            try {
                return likes() == before + 2;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));
    }

    private static String anchorRefuses(String userId) throws Exception {
        // Sends operateType 2 for the given queued user, which the test uses as the anchor
        // refusing that caller.
        Request post = new Request.Builder().url(System.getProperty("eshop.server") + "api-customer/liveQvs/opeateLiveQueue")
                .post(RequestBody.create(MediaType.parse("application/json"),
                        "{\"liveId\":\"l1\",\"groupId\":\"l1\",\"operateType\":2,\"queueUserId\":\"" + userId + "\"}")).build();
        return new OkHttpClient().newCall(post).execute().body().string();
    }

    /** 呼叫 queues the viewer, a second tap leaves the queue; the anchor (on his phone) refuses a call. */
    @Test
    public void aCallQueuesTheViewerUntilHeLeavesOrTheAnchorRefuses() throws Exception {
        Accounts.signIn();
        // Camera and microphone are granted on the application so the call button does not stop to
        // ask.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        LivePullActivity live = openRoom();
        BaseQuickAdapter<?, ?> chat = (BaseQuickAdapter<?, ?>) ((RecyclerView) live.findViewById(R.id.chat)).getAdapter();
        assertTrue("entered the room", waitFor(() -> chat.getData().size() > 0));
        TextView mic = live.findViewById(R.id.tv_mic);
        assertEquals("呼叫", mic.getText().toString());
        click(live.findViewById(R.id.iv_mic));
        // The last toast is the failure message, and the label and the queue toast must both match
        // in the same poll.
        assertTrue(Ui.toast(), waitFor(() -> "取消排队".equals(mic.getText().toString()) && "已申请连麦，排队第1位".equals(Ui.toast())));
        click(live.findViewById(R.id.iv_mic));
        assertTrue(Ui.toast(), waitFor(() -> "呼叫".equals(mic.getText().toString()) && "已取消连麦".equals(Ui.toast())));

        // A new call puts the viewer back at place 1 in the queue before the refusal.
        click(live.findViewById(R.id.iv_mic));
        assertTrue(Ui.toast(), waitFor(() -> "取消排队".equals(mic.getText().toString()) && "已申请连麦，排队第1位".equals(Ui.toast())));
        // The reply is ignored; the screen's reaction is read from its toast and label instead.
        anchorRefuses("10001");
        assertTrue(Ui.toast(), waitFor(() -> "主播已拒绝你的连线请求~".equals(Ui.toast())));
        assertTrue(waitFor(() -> "呼叫".equals(mic.getText().toString())));
    }

    /** 分享 → 海报: the room sends only the viewer, whose QR picture the poster dialog shows. */
    @Test
    public void theSharePosterShowsTheViewersQrPicture() {
        Accounts.signIn();
        LivePullActivity live = openRoom();
        click(live.findViewById(R.id.iv_share));
        // The share dialog is found by its tag "share"; its view exists only once the click has
        // shown it.
        click(((DialogFragment) live.getSupportFragmentManager().findFragmentByTag("share")).getView().findViewById(R.id.ll_poster));
        assertTrue(waitFor(() -> live.getSupportFragmentManager().findFragmentByTag("post") != null));
        ImageView poster = ((DialogFragment) live.getSupportFragmentManager().findFragmentByTag("post")).getView().findViewById(R.id.iv_post);
        // The drawable becomes a BitmapDrawable only once the QR picture has been loaded into the
        // poster.
        assertTrue(waitFor(() -> poster.getDrawable() instanceof BitmapDrawable));
    }

    @Test
    public void signedOutFollowAsksForTheLogin() {
        // There is no sign-in here, so openRoom's wait passes at once through the empty-session
        // branch.
        LivePullActivity live = openRoom();
        click(live.findViewById(R.id.tv_focus));
        assertEquals("请先登录", Ui.toast());
        // The follow tap must launch the login screen.
        assertEquals(com.lorvabex.eshop.WxLoginActivity.class.getName(), started(live).getComponent().getClassName());
    }
}
