/*
 * Opens the short-video screen for shop 1 the way the room list does, with the video address set
 * per test. The first test plays the video, reads the view count, follows the shop, then opens the
 * video twice more to unfollow and to see the count rise. The second test goes from share to
 * poster and waits for a bitmap. The third opens an empty address while signed out and expects an
 * error state, with a login prompt when following.
 */
package com.lorvabex.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.DialogFragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvabex.eshop.R;
import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import com.lorvabex.testing.Ui;

/** Watch a shop's short video; its views are counted, the shop can be followed, its poster shared. */
public class VideoV2ActivityTest extends AppTestCase {

    /** As RoomListActivityV2 opens the video of shop 1. */
    private static VideoV2Activity open(String videoUrl) {
        // The shopId "1" extra fixes the shop whose data the screen loads; the cover comes from
        // the server.
        Intent intent = new Intent().putExtra("shopId", "1").putExtra("videoUrl", videoUrl)
                .putExtra("coverImgUrl", System.getProperty("eshop.server") + "img/video1.png").putExtra("isTakeOut", false);
        return Robolectric.buildActivity(VideoV2Activity.class, intent).setup().get();
    }

    private static String text(VideoV2Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void playsTheVideoCountsTheViewAndFollowsTheShop() {
        Accounts.signIn();
        VideoV2Activity first = open(System.getProperty("eshop.server") + "video/shop1.mp4");
        // The count label ends with "人" only after the shop data has loaded, so both checks
        // together mean the screen is filled in.
        assertTrue(waitFor(() -> text(first, R.id.tv_room_name).equals("老杭州火锅") && text(first, R.id.tv_fans_count).endsWith("人")));
        assertEquals(GSYVideoPlayer.CURRENT_STATE_PLAYING, ((GSYVideoPlayer) first.findViewById(R.id.player)).getCurrentState());
        // Removing the unit leaves the number, so "12人" gives 12.
        int views = Integer.parseInt(text(first, R.id.tv_fans_count).replace("人", ""));
        assertEquals("关注", text(first, R.id.tv_focus));
        click(first.findViewById(R.id.tv_focus));
        assertTrue(waitFor(() -> "已关注".equals(text(first, R.id.tv_focus))));
        assertEquals("关注成功", Ui.toast());

        // A new screen for the same shop must read the follow state back from the server.
        VideoV2Activity again = open(System.getProperty("eshop.server") + "video/shop1.mp4");
        assertTrue(waitFor(() -> "已关注".equals(text(again, R.id.tv_focus))));
        click(again.findViewById(R.id.tv_focus));
        assertTrue(waitFor(() -> "关注".equals(text(again, R.id.tv_focus))));
        // Each opening counts a view; one opening's count may be read before or after its own.
        VideoV2Activity third = open(System.getProperty("eshop.server") + "video/shop1.mp4");
        // The leading "0" keeps parseInt from failing on a label that has not loaded yet, so ""
        // gives 0 and "13人" gives 13. The wait ends once the count passes the first reading.
        assertTrue(waitFor(() -> Integer.parseInt(("0" + text(third, R.id.tv_fans_count)).replace("人", "")) > views));
        // The second screen unfollowed, so the third screen shows the unfollowed label and the
        // data is left as found.
        assertEquals("关注", text(third, R.id.tv_focus));
    }

    @Test
    public void theSharePosterShowsTheShopsQrPicture() {
        Accounts.signIn();
        VideoV2Activity video = open(System.getProperty("eshop.server") + "video/shop1.mp4");
        click(video.findViewById(R.id.cl_share));
        click(((DialogFragment) video.getSupportFragmentManager().findFragmentByTag("share")).getView().findViewById(R.id.ll_poster));
        assertTrue(waitFor(() -> video.getSupportFragmentManager().findFragmentByTag("post") != null));
        ImageView poster = ((DialogFragment) video.getSupportFragmentManager().findFragmentByTag("post")).getView().findViewById(R.id.iv_post);
        assertTrue(waitFor(() -> poster.getDrawable() instanceof BitmapDrawable));
    }

    @Test
    public void signedOutFollowAsksForTheLoginAndNoAddressMeansNoPlay() {
        VideoV2Activity video = open("");
        // The wait's result is ignored; it only gives the screen time to load.
        waitFor(() -> text(video, R.id.tv_room_name).length() > 0);
        // With an empty address the player ends in its error state.
        assertEquals(GSYVideoPlayer.CURRENT_STATE_ERROR, ((GSYVideoPlayer) video.findViewById(R.id.player)).getCurrentState());
        click(video.findViewById(R.id.tv_focus));
        assertEquals("请先登录", Ui.toast());
    }
}
