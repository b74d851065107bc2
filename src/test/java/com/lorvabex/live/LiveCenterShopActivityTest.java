/*
 * Drives the shop's live-centre screen under Robolectric. Each test first signs in and waits until
 * the stored account type reads "2", then builds the screen. One test grants camera and
 * microphone, taps the live button and checks that the started pusher screen gets shop id "1" and
 * the shop name. The other feeds a denied permission result, then sets the stored type to "1" so
 * that a newly built screen hands over to the personal centre and finishes.
 */
package com.lorvabex.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.lorvabex.eshop.R;
import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import com.lorvabex.testing.Ui;

/** The shop's live centre opens the anchor screen for the shop that is not live yet. */
public class LiveCenterShopActivityTest extends AppTestCase {

    /**
     * The cast is unchecked, so the id must name a TextView on the screen.
     */
    private static String text(LiveCenterShopActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The sign-in stores the account's type; the seeded user, shop 1's owner, has a shop account (type 2). */
    private static void signInAsShop() {
        Accounts.signIn();
        // The type is stored after signIn returns, and the empty default keeps the check false
        // until then.
        assertTrue(waitFor(() -> "2".equals(PreferenceUtils.getPrefString(RuntimeEnvironment.getApplication(), "userType", ""))));
    }

    @Test
    public void showsMyShopAndStartsItsLiveWithThePermissions() {
        signInAsShop();
        LiveCenterShopActivity centre = Robolectric.buildActivity(LiveCenterShopActivity.class).setup().get();
        assertTrue(waitFor(() -> text(centre, R.id.tv_shop_name).equals("老杭州火锅")));
        assertTrue(text(centre, R.id.tv_fans).endsWith(" 粉丝"));

        // Permissions are granted before the tap so the screen can start the live without asking.
        shadowOf(centre).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        click(centre.findViewById(R.id.iv_live));
        Intent[] next = new Intent[1];
        // A one-slot array lets the lambda hand the intent out; started gives null until the
        // screen has launched something.
        assertTrue(waitFor(() -> (next[0] = started(centre)) != null));
        assertEquals(LivePusherActivityV2.class.getName(), next[0].getComponent().getClassName());
        assertEquals("1", next[0].getStringExtra("shopId"));
        assertEquals("老杭州火锅", next[0].getStringExtra("shopName"));
    }

    @Test
    public void refusedPermissionsShowAHintAndAPersonalAccountGoesToThePersonalCentre() {
        signInAsShop();
        LiveCenterShopActivity centre = Robolectric.buildActivity(LiveCenterShopActivity.class).setup().get();
        click(centre.findViewById(R.id.iv_live));
        // Both results are -1, the platform's denied value, answering request code 1.
        centre.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, new int[]{-1, -1});
        assertEquals("权限不允许，请设置权限", Ui.toast());

        // Only the stored type changes and the session stays, so the second screen sees a personal
        // account.
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "userType", "1");
        LiveCenterShopActivity person = Robolectric.buildActivity(LiveCenterShopActivity.class).setup().get();
        assertEquals(LiveCenterPersonActivity.class.getName(), started(person).getComponent().getClassName());
        assertTrue(person.isFinishing());
    }
}
