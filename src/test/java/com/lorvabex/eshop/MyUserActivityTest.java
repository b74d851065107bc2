/*
 * Drives MyUserActivity for a signed-in user. open() signs in and builds the screen, and rename()
 * follows the name row into UserActivity, sends it to the background and back, saves, and checks
 * the success toast. The nickname test blanks the cached nickName, opens MainActivity on tab index
 * 2 and waits for the new name there, then renames back so the profile is left as found. The
 * birthday test walks the dialog's view tree with collect, sets the number pickers in tree order
 * and presses the confirm label. The last two check the binding row's toast and that logging out
 * empties the stored session and starts WxLoginActivity.
 */
package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import com.lorvabex.testing.Ui;

import java.util.ArrayList;
import java.util.List;

/** The profile screen: nickname, birthday, WeChat binding, log out. */
public class MyUserActivityTest extends AppTestCase {

    private static MyUserActivity open() {
        Accounts.signIn();
        return Robolectric.buildActivity(MyUserActivity.class, new Intent()).setup().get();
    }

    private static String text(MyUserActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void rename(MyUserActivity screen, String name) {
        click(screen.findViewById(R.id.mRelativeLayoutName));
        // started(screen) is the intent the name row launched, so UserActivity receives whatever
        // extras MyUserActivity put on it.
        ActivityController<UserActivity> editing = Robolectric.buildActivity(UserActivity.class, started(screen)).setup();
        UserActivity edit = editing.get();
        ((EditText) edit.findViewById(R.id.mClearEditText)).setText(name);
        editing.pause().stop().restart().start().resume(); // the user looks at another app before saving
        click(edit.findViewById(R.id.mbtn_sumber));
        // The edit screen finishing marks the save as done; the toast is read only after that.
        assertTrue(waitFor(edit::isFinishing));
        assertEquals("用户昵称修改成功", Ui.toast());
    }

    @Test
    public void nicknameChangeReachesTheServer() {
        MyUserActivity screen = open();
        assertEquals(Accounts.PHONE, text(screen, R.id.text_phone));
        String old = text(screen, R.id.text_username);
        rename(screen, "鲜鲜");
        // the profile the server sends back on the Mine tab carries the new name
        PreferenceUtils.setPrefString(screen, "nickName", "");
        MainActivity main = Ui.openMain(new Intent());
        main.tabHost.setCurrentTab(2);
        assertTrue(waitFor(() -> "鲜鲜".equals(((TextView) main.findViewById(R.id.tv_nick)).getText().toString())));
        // Restores the earlier name so the next run starts from the same profile.
        rename(screen, old);
    }

    @Test
    public void birthdayPickedOnTheWheelsIsSaved() {
        MyUserActivity screen = open();
        // Clearing the stored birthday makes the later equality prove this run wrote it.
        PreferenceUtils.setPrefString(screen, "birthday", "");
        click(screen.findViewById(R.id.tab_Birthday));
        List<View> views = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), views);
        // Values go to the pickers in the order collect finds them, so year, month and day must
        // appear in that order; 1990, 5, 20 is expected back as "1990-05-20" with the month
        // zero-padded. A fourth picker would run past the end of date.
        int[] date = {1990, 5, 20};
        int wheel = 0;
        for (View v : views) {
            if (v instanceof NumberPicker) ((NumberPicker) v).setValue(date[wheel++]);
        }
        for (View v : views) {
            // Clicks every TextView whose text equals the confirm label; contentEquals compares
            // the characters whatever CharSequence getText returns.
            if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) click(v);
        }
        assertTrue(waitFor(() -> "修改成功".equals(Ui.toast())));
        assertEquals("1990-05-20", PreferenceUtils.getPrefString(screen, "birthday", ""));
        assertEquals("1990-05-20", text(screen, R.id.text_Birthday));
    }

    private static void collect(View view, List<View> out) {
        // Adds the parent before walking its children (pre-order, depth first), which fixes the
        // picker order the birthday test relies on.
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void weChatBindingNeedsWeChat() {
        MyUserActivity screen = open();
        click(screen.findViewById(R.id.mRelativeLayout));
        assertEquals("您未安装微信，请安装后再试", Ui.toast());
    }

    @Test
    public void logOutClearsTheSessionAndOpensLogin() {
        MyUserActivity screen = open();
        click(screen.findViewById(R.id.mbtn_ok));
        // Runs the work the logout click posted to the main looper before the session and the
        // started intent are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PreferenceUtils.getPrefString(screen, "session", "").isEmpty());
        assertEquals(WxLoginActivity.class.getName(), started(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
