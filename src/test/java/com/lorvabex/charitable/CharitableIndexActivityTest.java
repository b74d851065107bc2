/*
 * Tests the charity home screen. When signed in, it shows the title, a balance with two decimals,
 * a count of times and a donation figure. Its three entries start the list screen with index "0"
 * or "1", or start the start screen. When signed out, a protocol dialog shows on first open.
 * Confirming it stores "isShowProtocol" as false, so a later open shows no dialog, and entry taps
 * start the login screen instead.
 */
package com.lorvabex.charitable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lorvabex.eshop.R;
import com.lorvabex.eshop.WxLoginActivity;
import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** My charity home (balance, ranks, protocol) and the way to the project screens. */
public class CharitableIndexActivityTest extends AppTestCase {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Finds the protocol dialog among every dialog shown so far by its tv_opt view, and returns
     * null when none has it.
     */
    private static android.app.Dialog protocol() {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) if (d.findViewById(R.id.tv_opt) != null) return d;
        return null;
    }

    @Test
    public void showsMyCharityFiguresAndOpensMyProjects() {
        Accounts.signIn();
        CharitableIndexActivity index = Robolectric.buildActivity(CharitableIndexActivity.class).setup().get();
        assertEquals("我的公益", text(index, R.id.title_text_tv));
        // The balance fills after a server reply, so the test waits for it. The pattern needs
        // digits, a dot, exactly two decimals and then the 元 unit.
        assertTrue(waitFor(() -> text(index, R.id.tv_account).matches("\\d+\\.\\d{2}元")));
        assertTrue(text(index, R.id.tv_times).matches("\\d+次"));
        assertTrue(text(index, R.id.tv_number).startsWith("捐款"));

        click(index.findViewById(R.id.ll_start));
        assertEquals("0", started(index).getStringExtra("index"));
        click(index.findViewById(R.id.ll_started));
        assertEquals("1", started(index).getStringExtra("index"));
        click(index.findViewById(R.id.ll_starting));
        assertEquals(CharitableStartActivity.class.getName(), started(index).getComponent().getClassName());
    }

    @Test
    public void theProtocolShowsUntilReadAndSignedOutClicksAskForTheLogin() {
        CharitableIndexActivity index = Robolectric.buildActivity(CharitableIndexActivity.class).setup().get();
        android.app.Dialog protocol = protocol();
        assertTrue(protocol.isShowing());
        click(protocol.findViewById(R.id.tv_opt));
        assertFalse(protocol.isShowing());
        // The default is true, so a false result can come only from a stored value.
        assertFalse(PreferenceUtils.getPrefBoolean(index, "isShowProtocol", true));

        click(index.findViewById(R.id.ll_start));
        assertEquals(WxLoginActivity.class.getName(), started(index).getComponent().getClassName());
        // The login screen is started on top, and the charity home stays open beneath it.
        assertFalse(index.isFinishing());
        // reset clears the list of shown dialogs, so protocol() sees only dialogs from the next
        // activity.
        ShadowDialog.reset();
        Robolectric.buildActivity(CharitableIndexActivity.class).setup();
        assertEquals(null, protocol());
    }
}
