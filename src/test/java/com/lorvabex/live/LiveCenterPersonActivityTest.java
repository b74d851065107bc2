/*
 * Tests the personal live centre and the followed-shop and followed-anchor lists against seeded
 * accounts. A personal account signed in by code sees its phone and follow count; that count must
 * match the followed-shop list, and unfollowing lowers it by one until the follow is restored. A
 * shop account is redirected to the shop centre. The last test seeds extra follows through the
 * focusOn call, unfollows two rows in quick succession on each list, then restores the seeded
 * follow.
 */
package com.lorvabex.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvabex.eshop.R;
import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.PlacedOrders;
import com.lorvabex.util.PreferenceUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import com.lorvabex.testing.Ui;

/** My live centre (likes, fans, followed shops) and the list of shops I follow. */
public class LiveCenterPersonActivityTest extends AppTestCase {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The followed-shop list's adapter; its data size counts all followed shops, bound or not.
     */
    private static BaseQuickAdapter<?, ?> shops(MyFocusShopActivity a) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(R.id.rv_content)).getAdapter();
    }

    /** 阿江 has a personal account (the seeded shop owner's is a shop account). */
    private static final String PERSON = "13900139000";

    @Test
    public void showsMyFiguresAndUnfollowingAShopLowersThem() {
        Accounts.signInByCode(PERSON);
        LiveCenterPersonActivity centre = Robolectric.buildActivity(LiveCenterPersonActivity.class).setup().get();
        assertEquals(PERSON, text(centre, R.id.tv_phone));
        assertTrue(waitFor(() -> text(centre, R.id.tv_focus_count).matches("\\d+ 关注")));
        // The label reads like "3 关注"; stripping the suffix leaves the number compared with the
        // list length below.
        int following = Integer.parseInt(text(centre, R.id.tv_focus_count).replace(" 关注", ""));
        click(centre.findViewById(R.id.tv_focus_count));
        Intent open = started(centre);
        // The tap passes the signed-in user's stored id as userId, so the list shows this user's
        // follows.
        assertEquals(PreferenceUtils.getPrefString(centre, "id", ""), open.getStringExtra("userId"));

        MyFocusShopActivity mine = Robolectric.buildActivity(MyFocusShopActivity.class, open).setup().get();
        assertTrue(waitFor(() -> shops(mine).getData().size() == following));
        RecyclerView list = mine.findViewById(R.id.rv_content);
        // Not asserted: waits until rows are bound and 江南小馆 is among them before the first row's
        // follow button is read.
        waitFor(() -> list.getChildCount() > 0 && texts(list).contains("江南小馆"));
        TextView follow = list.getChildAt(0).findViewById(R.id.tv_focus);
        assertEquals("已关注", follow.getText().toString());
        click(follow);
        // The button flips from 已关注 to +关注 after the server reply, hence the wait.
        assertTrue(waitFor(() -> "+关注".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_focus)).getText().toString())));

        LiveCenterPersonActivity again = Robolectric.buildActivity(LiveCenterPersonActivity.class).setup().get();
        // A fresh centre reloads the figures; after one unfollow the label must read one less, so
        // 3 关注 becomes 2 关注.
        assertTrue(waitFor(() -> text(again, R.id.tv_focus_count).equals((following - 1) + " 关注")));
        // Following again restores the seeded state for the other tests.
        click(list.getChildAt(0).findViewById(R.id.tv_focus));
        assertTrue(waitFor(() -> "已关注".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_focus)).getText().toString())));
    }

    @Test
    public void searchingFollowedShopsNeedsAWordAndFiltersByName() {
        Accounts.signInByCode(PERSON);
        // The list is opened with the user's id directly; this account follows exactly one shop.
        MyFocusShopActivity mine = Robolectric.buildActivity(MyFocusShopActivity.class,
                new Intent().putExtra("userId", PreferenceUtils.getPrefString(org.robolectric.RuntimeEnvironment.getApplication(), "id", ""))).setup().get();
        assertTrue(waitFor(() -> shops(mine).getData().size() == 1));
        EditText search = mine.findViewById(R.id.edt_search);
        // Searching with an empty box is refused with a toast; 火锅 matches none of the followed
        // shops, so the list empties.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索关键词", Ui.toast());
        search.setText("火锅");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(waitFor(() -> shops(mine).getData().isEmpty()));
    }

    @Test
    public void aShopAccountIsSentToTheShopCentre() {
        Accounts.signIn();
        // userType 2 marks a shop account; waiting for it makes the profile load finish before the
        // centre opens.
        assertTrue(waitFor(() -> "2".equals(PreferenceUtils.getPrefString(org.robolectric.RuntimeEnvironment.getApplication(), "userType", ""))));
        LiveCenterPersonActivity centre = Robolectric.buildActivity(LiveCenterPersonActivity.class).setup().get();
        assertEquals(LiveCenterShopActivity.class.getName(), started(centre).getComponent().getClassName());
        assertTrue(centre.isFinishing());
    }

    /** Taps follow on both rows, the second before the first's reply came: each reply turns its own row to +关注. */
    private static void unfollowBothAtOnce(RecyclerView list) {
        // Both rows must be bound first, since rows are addressed by child index.
        assertTrue(waitFor(() -> list.getChildCount() == 2));
        click(list.getChildAt(0).findViewById(R.id.tv_focus));
        // The second tap goes out before the first reply is awaited, so the two requests overlap.
        click(list.getChildAt(1).findViewById(R.id.tv_focus));
        for (int row = 0; row < 2; row++) {
            // Copies the loop index into an effectively final local so the lambda can capture it.
            int r = row;
            assertTrue(waitFor(() -> "+关注".equals(((TextView) list.getChildAt(r).findViewById(R.id.tv_focus)).getText().toString())));
        }
    }

    @Test
    public void unfollowingTwoShopsOneRightAfterTheOtherChangesBothRows() throws Exception {
        Accounts.signInByCode(PERSON);
        String me = PreferenceUtils.getPrefString(org.robolectric.RuntimeEnvironment.getApplication(), "id", "");
        // Seeds a follow of shop 3 through the server call before the anchor list loads, which
        // must then show two rows.
        PlacedOrders.call("qmsQvs/focusOn", new JSONObject().put("uid", me).put("shopId", "3").put("type", "1"));
        MyFocusActivity anchors = Robolectric.buildActivity(MyFocusActivity.class, new Intent().putExtra("userId", me)).setup().get();
        unfollowBothAtOnce(anchors.findViewById(R.id.rv_content));

        // Re-follows shops 2 and 3 so the shop list opens with the two rows unfollowBothAtOnce
        // needs.
        for (String shop : new String[] {"2", "3"}) {
            PlacedOrders.call("qmsQvs/focusOn", new JSONObject().put("uid", me).put("shopId", shop).put("type", "1"));
        }
        MyFocusShopActivity shops = Robolectric.buildActivity(MyFocusShopActivity.class, new Intent().putExtra("userId", me)).setup().get();
        unfollowBothAtOnce(shops.findViewById(R.id.rv_content));
        PlacedOrders.call("qmsQvs/focusOn", new JSONObject().put("uid", me).put("shopId", "2").put("type", "1")); // as seeded, for the other tests
    }
}
