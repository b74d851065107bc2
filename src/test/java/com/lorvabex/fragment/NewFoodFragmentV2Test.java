/*
 * Exercises the Home tab of MainActivity against seeded shop data. openHome stores a city id and
 * name in preferences before building the activity, so the home loads that city's shops. The main
 * field is then read by the helpers, which take shop names from the HomeListAdapter, read label
 * texts and find views by their text, polling with waitFor because lists and banners fill
 * asynchronously. Tests cover banners and categories, the filter popups, switching city through
 * the city list's result, opening shops, the scanner's sign-in gate, refused location and an
 * unserved located city.
 */
package com.lorvabex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorvabex.adapter.HomeListAdapter;
import com.lorvabex.bean.ShopVo;
import com.lorvabex.easyCode.CaptureActivity;
import com.lorvabex.eshop.CityListActivity;
import com.lorvabex.eshop.MainActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.eshop.RoomListActivityV2;
import com.lorvabex.eshop.ShopDetailsActivity;
import com.lorvabex.eshop.WxLoginActivity;
import com.lorvabex.live.LivePullActivity;
import com.lorvabex.live.VideoV2Activity;
import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.DeviceLocationShadow;
import com.lorvabex.testing.Popups;
import com.lorvabex.testing.Ui;
import com.lorvabex.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The Home tab of MainActivity: banners, categories, filters and the city's shops. */
public class NewFoodFragmentV2Test extends AppTestCase {
    /**
     * Assigned by openHome or directly by a test before use, and read by shops, text and row.
     */
    private MainActivity main;

    /**
     * The preferences are written before the activity is built, so the city is already stored when
     * MainActivity first creates the Home tab.
     */
    private void openHome(String cityId, String cityName) {
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "cityid", cityId);
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "LOCATION_NAME", cityName);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private List<String> shops() {
        List<String> names = new ArrayList<>();
        // Names come from the adapter's data in list order, so a comparison checks the ordering as
        // well as which shops are present.
        for (ShopVo shop : ((HomeListAdapter) ((RecyclerView) main.findViewById(R.id.rv_content)).getAdapter()).getData()) {
            names.add(shop.getShopName());
        }
        return names;
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private boolean showsShops(String... names) {
        // Compares the whole list in order; with no arguments it waits for an empty list. A caller
        // that ignores the result only uses it as a wait.
        return waitFor(() -> shops().equals(List.of(names)));
    }

    /**
     * flags choose between matching visible text (FIND_VIEWS_WITH_TEXT) and content descriptions
     * (FIND_VIEWS_WITH_CONTENT_DESCRIPTION); a missing view fails the test with the text in the
     * message.
     */
    private View viewWithText(View root, String text, int flags) {
        ArrayList<View> found = new ArrayList<>();
        // The search is repeated on each poll and findViewsWithText appends to found, so the list
        // may hold duplicates; only the first match is used.
        if (!waitFor(() -> {
            root.findViewsWithText(found, text, flags);
            return !found.isEmpty();
        })) throw new AssertionError("not on screen: " + text);
        return found.get(0);
    }

    /** The list row or category cell showing the text. */
    private View row(String text) {
        // Climbs from the matched text to the view whose parent is a RecyclerView, so the click
        // goes to the whole row or category cell rather than the inner text.
        View view = viewWithText(main.getWindow().getDecorView(), text, View.FIND_VIEWS_WITH_TEXT);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    @Test
    public void homeShowsTheCitysShopsUnderBannersAndCategories() {
        openHome("330100", "杭州市");
        assertTrue(showsShops("湖畔西餐厅", "老杭州火锅", "江南小馆"));
        assertEquals("杭州市", text(R.id.tv_home_location));
        ViewPager categories = main.findViewById(R.id.viewpager);
        assertTrue(waitFor(() -> categories.getAdapter() != null));
        // All categories fit on a single page of the category pager.
        assertEquals(1, categories.getAdapter().getCount());

        // The banner is found by its content description, since a banner image shows no text.
        click(viewWithText(main.getWindow().getDecorView(), "老杭州火锅新店开业", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION));
        Intent banner = started(main);
        assertEquals(ShopDetailsActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals("1", banner.getStringExtra("shopId"));

        click(row("火锅"));
        Intent category = started(main);
        assertEquals(RoomListActivityV2.class.getName(), category.getComponent().getClassName());
        // A category cell passes its code: 火锅 passes 1, while 外卖 passes item_000.
        assertEquals("1", category.getStringExtra("code"));
        click(row("外卖"));
        assertEquals("item_000", started(main).getStringExtra("code"));
    }

    @Test
    public void filtersNarrowAndOrderTheList() {
        openHome("330100", "杭州市");
        // The result is not asserted; the call only waits for the first full list before
        // filtering.
        showsShops("湖畔西餐厅", "老杭州火锅", "江南小馆");
        click(main.findViewById(R.id.ll_category));
        Popups.pick("火锅");
        assertTrue(showsShops("老杭州火锅"));
        assertEquals("火锅", text(R.id.tv_category_title));

        // Combining 中餐 with the whole of 西湖区 leaves no shop, so showsShops() with no names expects
        // an empty list.
        click(main.findViewById(R.id.ll_category));
        Popups.pick("中餐");
        click(main.findViewById(R.id.ll_sort));
        Popups.pick("西湖区", "全部");
        assertTrue(showsShops());

        // 全部商家 clears the category, and the 黄龙 part of 西湖区 leaves only 湖畔西餐厅.
        click(main.findViewById(R.id.ll_category));
        Popups.pick("全部商家");
        click(main.findViewById(R.id.ll_sort));
        Popups.pick("西湖区", "黄龙");
        assertTrue(showsShops("湖畔西餐厅"));

        // Here ll_sort takes an area and a sub-area, and ll_filter takes the ordering 人均最低; in 上城区
        // that leaves only 江南小馆.
        click(main.findViewById(R.id.ll_sort));
        Popups.pick("上城区", "全部");
        click(main.findViewById(R.id.ll_filter));
        Popups.pick("人均最低");
        assertTrue(showsShops("江南小馆"));
    }

    @Test
    public void aPickedCityReloadsTheHome() {
        openHome("310100", "上海市");
        click(main.findViewById(R.id.tv_home_location));
        Intent pick = started(main);
        assertEquals(CityListActivity.class.getName(), pick.getComponent().getClassName());
        // Delivers the city screen's result with code 200 and the picked city's name and id; the
        // home must then reload Hangzhou's shops and store the new id.
        shadowOf(main).receiveResult(pick, 200, new Intent().putExtra("cityName", "杭州市").putExtra("cityId", "330100"));
        assertTrue(showsShops("湖畔西餐厅", "老杭州火锅", "江南小馆"));
        assertEquals("杭州市", text(R.id.tv_home_location));
        assertEquals("330100", PreferenceUtils.getPrefString(main, "cityid", ""));
    }

    @Test
    public void aShopOnAirOpensItsRoomOneWithAVideoTheVideoOthersTheirDetails() {
        openHome("330100", "杭州市");
        showsShops("湖畔西餐厅", "老杭州火锅", "江南小馆");
        // Each of the three shops opens a different screen: 湖畔西餐厅 its details, 老杭州火锅 its video,
        // and 江南小馆, which is on air, its live room.
        click(row("湖畔西餐厅"));
        Intent details = started(main);
        assertEquals(ShopDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("3", details.getStringExtra("shopId"));

        click(row("老杭州火锅"));
        Intent video = started(main);
        assertEquals(VideoV2Activity.class.getName(), video.getComponent().getClassName());
        assertEquals("1", video.getStringExtra("shopId"));

        RecyclerView list = main.findViewById(R.id.rv_content);
        // Scrolls to the last item so the third row is bound before row() searches the window for
        // its text.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        click(row("江南小馆")); // on air
        Intent live = started(main);
        assertEquals(LivePullActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("room_l1", live.getStringExtra("roomId"));
        assertEquals("l1", live.getStringExtra("roomNo"));
    }

    @Test
    public void scanningAsksForSignInThenOpensTheScanner() {
        openHome("330100", "杭州市");
        click(main.findViewById(R.id.ll_scan));
        assertEquals(WxLoginActivity.class.getName(), started(main).getComponent().getClassName());

        Accounts.signIn();
        // Granting the camera permission up front lets the scan tap go straight to the capture
        // screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(main.findViewById(R.id.ll_scan));
        assertEquals(CaptureActivity.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void withoutACityAndWithLocationRefusedTheHomeOffersToLocateAgain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No city is stored, so the home asks for location permission; the test reads that
        // request's code and answers it with both location permissions denied.
        int request = shadowOf(main).getLastRequestedPermission().requestCode;
        main.onRequestPermissionsResult(request, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // With location refused the address prompt shows, the shop list is hidden and the location
        // label reads 未知.
        assertEquals(View.VISIBLE, main.findViewById(R.id.mRelativeLayoutAddress).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.srl_content).getVisibility());
        assertEquals("未知", text(R.id.tv_home_location));
    }

    @Test
    public void theFirstFixPicksTheLocatedCityOrSaysItIsNotServed() {
        // The shadow reports a fix in 西湖区 of Hangzhou; the home must map it to city 330100, and
        // the list order differs from the stored-city loads above.
        DeviceLocationShadow.locateAt(30.2741, 120.1551, "杭州市", "西湖区");
        main = Ui.openMain(new Intent());
        assertTrue(showsShops("老杭州火锅", "湖畔西餐厅", "江南小馆"));
        assertEquals("杭州市", text(R.id.tv_home_location));
        assertEquals("330100", PreferenceUtils.getPrefString(main, "cityid", ""));

        // Removing cityid makes the next launch rely on location again; 南宁市 is not served, so the
        // city panel appears and the list stays hidden.
        PreferenceUtils.remove(main, "cityid");
        DeviceLocationShadow.locateAt(22.817, 108.366, "南宁市", "青秀区");
        main = Ui.openMain(new Intent());
        assertTrue(waitFor(() -> main.findViewById(R.id.mRelativeLayoutCity).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, main.findViewById(R.id.srl_content).getVisibility());
    }
}
