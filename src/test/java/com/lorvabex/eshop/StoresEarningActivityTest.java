package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.Popups;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Store earnings over every role, then the stores behind the total. */
public class StoresEarningActivityTest extends AppTestCase {

    @Test
    public void theTotalOpensTheStoresThatEarnedIt() {
        Accounts.signIn();
        // The total is loaded asynchronously, so the check waits for the ¥19.3 figure.
        StoresEarningActivity screen = Robolectric.buildActivity(StoresEarningActivity.class).setup().get();
        TextView total = screen.findViewById(R.id.tv_total);
        assertTrue(waitFor(() -> total.getText().toString().equals("¥19.3")));
        click(screen.findViewById(R.id.fl_total));
        Intent next = started(screen);
        assertEquals(MyStoresEarnActivity.class.getName(), next.getComponent().getClassName());
        // Tapping the total passes timeType '4' to the stores list.
        assertEquals("4", next.getStringExtra("timeType"));

        // The stores screen is built from that very intent, so it receives the same extras.
        MyStoresEarnActivity stores = Robolectric.buildActivity(MyStoresEarnActivity.class, next).setup().get();
        ListView list = stores.findViewById(R.id.lv_list);
        // Waits until the adapter exists and holds two stores.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
    }

    @Test
    public void aStoresDetailLabelsEachRowOfItsCode() {
        Accounts.signIn();
        MyStoresDetailActivity screen = Robolectric.buildActivity(MyStoresDetailActivity.class,
                new Intent().putExtra("ShopId", "1")).setup().get();
        View code = screen.findViewById(R.id.st_stores_code);
        // The poll's result is ignored, so the assertion below fails with the actual text if it
        // never matched. The expected strings join each label's text with a trailing newline.
        waitFor(() -> texts(code).equals("店铺码\nSC0001\n"));
        assertEquals("店铺码\nSC0001\n", texts(code));
        assertEquals("收款微信\n微信\n", texts(screen.findViewById(R.id.st_weixin)));
    }

    /**
     * Waits for the expected total, then asserts it, so a timeout reports what was shown.
     */
    private static StoresEarningActivity open(String total) {
        StoresEarningActivity screen = Robolectric.buildActivity(StoresEarningActivity.class).setup().get();
        TextView shown = screen.findViewById(R.id.tv_total);
        waitFor(() -> shown.getText().toString().equals(total));
        assertEquals(total, shown.getText().toString());
        return screen;
    }

    /**
     * The tap is retried inside the poll until the latest popup window is showing. The result is
     * false if it never shows, which is what a role-less user expects.
     */
    private static boolean filterOpens(StoresEarningActivity screen) {
        return waitFor(() -> {
            click(screen.findViewById(R.id.ll_filter));
            android.widget.PopupWindow p = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing();
        });
    }

    @Test
    public void pickingARoleShowsThatRolesIncome() {
        Accounts.signIn();
        StoresEarningActivity screen = open("¥19.3");
        assertTrue(filterOpens(screen));
        // Choosing 推广员 changes both the total and the filter title.
        Popups.pick("推广员");
        assertTrue(waitFor(() -> ((TextView) screen.findViewById(R.id.tv_total)).getText().toString().equals("¥6.8")));
        assertEquals("推广员", ((TextView) screen.findViewById(R.id.tv_filter_title)).getText().toString());
        click(screen.findViewById(R.id.fl_total));
        // That role is passed on as roleCode '2'; 全部 below passes '0'.
        assertEquals("2", started(screen).getStringExtra("roleCode"));

        assertTrue(filterOpens(screen));
        Popups.pick("全部");
        assertTrue(waitFor(() -> ((TextView) screen.findViewById(R.id.tv_total)).getText().toString().equals("¥19.3")));
        click(screen.findViewById(R.id.fl_total));
        assertEquals("0", started(screen).getStringExtra("roleCode"));
    }

    @Test
    public void aUserWithoutRolesGetsNoRoleFilter() {
        // Signing in by code with this number gives an account with no roles and a ¥0.0 total.
        Accounts.signInByCode("13900139000");
        StoresEarningActivity screen = open("¥0.0");
        assertFalse(filterOpens(screen));
    }
}
