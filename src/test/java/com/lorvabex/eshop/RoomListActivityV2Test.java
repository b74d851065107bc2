/*
 * Opens the shop list with a category code and city id, and reads the contents as the adapter's
 * ShopVo names. Code "1" lists one shop, and its tap opens VideoV2Activity for shop 1 as dine-in.
 * "item_000" lists the two delivering shops; the second opens LivePullActivity for room l1 as
 * take-out. An empty code lists all three, which the area, sort and category tabs narrow through
 * pop-up choices. The search bar passes the same city id on.
 */
package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.lorvabex.adapter.HomeListAdapter;
import com.lorvabex.bean.ShopVo;
import com.lorvabex.live.VideoV2Activity;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.Popups;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** A category's shop list (or the take-out one), as the home categories and VipCard2Activity open it. */
public class RoomListActivityV2Test extends AppTestCase {
    /**
     * Set by open, which each test calls before reading it.
     */
    private RoomListActivityV2 screen;

    private void open(String code) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), RoomListActivityV2.class);
        intent.putExtra("code", code);
        // City 330100 is sent on every open and expected back on the search intent.
        intent.putExtra("cityId", "330100");
        screen = Robolectric.buildActivity(RoomListActivityV2.class, intent).setup().get();
    }

    private List<String> shops() {
        List<String> names = new ArrayList<>();
        // Reads the adapter's data rather than the views, so it reflects the list before rows are
        // laid out.
        for (ShopVo shop : adapter().getData()) names.add(shop.getShopName());
        return names;
    }

    private HomeListAdapter adapter() {
        return (HomeListAdapter) ((RecyclerView) screen.findViewById(R.id.rv_content)).getAdapter();
    }

    @Test
    public void aCategoryListsItsShopsAndATapOpensTheShopsVideo() {
        open("1");
        assertTrue(waitFor(() -> shops().equals(List.of("老杭州火锅"))));
        // Data and laid-out rows are awaited separately, since a child view must exist before it
        // can be tapped.
        assertTrue(waitFor(() -> ((RecyclerView) screen.findViewById(R.id.rv_content)).getChildCount() == 1));
        click(((RecyclerView) screen.findViewById(R.id.rv_content)).getChildAt(0));
        Intent video = started(screen);
        assertEquals(VideoV2Activity.class.getName(), video.getComponent().getClassName());
        assertEquals("1", video.getStringExtra("shopId"));
        // The default of true makes this check fail unless the extra was actually set to false.
        assertEquals(false, video.getBooleanExtra("isTakeOut", true));
    }

    @Test
    public void theTakeOutCellListsTheShopsThatDeliverAndItsLiveRowOpensTheRoomForTakeOut() {
        open("item_000");
        assertTrue(waitFor(() -> shops().equals(List.of("老杭州火锅", "江南小馆"))));
        RecyclerView list = screen.findViewById(R.id.rv_content);
        assertTrue(waitFor(() -> list.getChildCount() == 2));
        click(list.getChildAt(1));
        Intent live = started(screen);
        assertEquals(com.lorvabex.live.LivePullActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("room_l1", live.getStringExtra("roomId"));
        assertEquals("l1", live.getStringExtra("roomNo"));
        // The default of false makes this check fail unless the extra was actually set to true.
        assertEquals(true, live.getBooleanExtra("isTakeOut", false));
    }

    @Test
    public void areaAndSortTabsNarrowAndOrderTheList() {
        open("");
        // Filters combine. Area 西湖区 leaves 2, sorting by 人均最高 puts 湖畔西餐厅 first, and category 火锅
        // leaves one. Switching the area to 上城区 湖滨 with that category leaves none.
        assertTrue(waitFor(() -> shops().size() == 3));
        click(screen.findViewById(R.id.mLayoutTab2));
        Popups.pick("西湖区", "全部");
        assertTrue(waitFor(() -> shops().size() == 2));
        click(screen.findViewById(R.id.mLayoutTab3));
        Popups.pick("人均最高");
        assertTrue(waitFor(() -> shops().equals(List.of("湖畔西餐厅", "老杭州火锅"))));
        click(screen.findViewById(R.id.mLayoutTab1));
        Popups.pick("火锅");
        assertTrue(waitFor(() -> shops().equals(List.of("老杭州火锅"))));
        click(screen.findViewById(R.id.mLayoutTab2));
        Popups.pick("上城区", "湖滨");
        assertTrue(waitFor(() -> shops().isEmpty()));
    }

    @Test
    public void theSearchBarOpensTheSearchForTheSameCity() {
        open("1");
        click(screen.findViewById(R.id.v_search_bg));
        Intent search = started(screen);
        assertEquals(NewSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("330100", search.getStringExtra("cityId"));
    }
}
