/*
 * Tests the mall's native home screen. Each test signs in, builds the activity and waits for the
 * home list to hold two product sections. It also waits for the header's category grid to hold two
 * categories. Which city's products load depends on the "LOCATION_NAME" preference. Category taps
 * and tab selections start the web container with a URL, and those URLs carry the shop login
 * stored as "bsh_paras". The last test removes that value to check that a tab tap starts nothing
 * at once and opens the member page later.
 */
package com.lorvabex.bsh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvabex.bsh.bean.ShopHomeListBean;
import com.lorvabex.bsh.bean.TypeInfo;
import com.lorvabex.bshweb.BshShopActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.Lists;
import com.lorvabex.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The mall's native home (banners, categories, products) and its H5 pages. */
public class ShopActivityTest extends AppTestCase {

    /**
     * Adapter of the home list; each data item is a ShopHomeListBean section with a type name and
     * its products.
     */
    private static BaseQuickAdapter<?, ?> products(ShopActivity shop) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) shop.findViewById(R.id.rv_content)).getAdapter();
    }

    /** The category grid in the home list's header. */
    private static RecyclerView categoryGrid(ShopActivity shop) {
        // The category grid sits inside row 0 of the home list, so it exists only once that header
        // row has been laid out.
        return Lists.row(shop.findViewById(R.id.rv_content), 0).findViewById(R.id.rv_type);
    }

    private static BaseQuickAdapter<?, ?> categories(ShopActivity shop) {
        return (BaseQuickAdapter<?, ?>) categoryGrid(shop).getAdapter();
    }

    @Test
    public void homeShowsTheProductsOfTheUsersCityAndTabsOpenTheMallPages() {
        Accounts.signIn();
        // The city is stored before the activity starts so the home request uses it. The first
        // product then differs from the default-city case in the next test.
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "LOCATION_NAME", "杭州市");
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, new Intent()).setup().get();
        assertTrue(waitFor(() -> products(shop).getData().size() == 2));
        assertEquals("粮油调味", ((ShopHomeListBean) products(shop).getData().get(0)).getTypeName());
        assertEquals("五常大米5kg", ((ShopHomeListBean) products(shop).getData().get(0)).getItemBeans().get(0).getName());
        // Waits for the shop login to be saved as "bsh_paras", so that later tab URLs can carry
        // its sign.
        assertTrue(waitFor(() -> PreferenceUtils.getPrefString(shop, "bsh_paras", null) != null));
        assertTrue(waitFor(() -> categories(shop).getData().size() == 2));
        click(Lists.row(categoryGrid(shop), 1));
        // Row 1 of the grid is the second category, whose URL must carry categoryId=302.
        String drinks = started(shop).getStringExtra("url");
        assertTrue(drinks, drinks.contains("categoryId=302"));

        TabLayout tabs = shop.findViewById(R.id.tab);
        // Tab index 2 opens the cart page. Its URL logs in with the signed-in phone number and
        // ends with skipType=cart.
        tabs.getTabAt(2).select();
        Intent cart = started(shop);
        assertEquals(BshShopActivity.class.getName(), cart.getComponent().getClassName());
        String url = cart.getStringExtra("url");
        assertTrue(url, url.contains("/shop-client/#/member/ocLogin?origin=android&username=" + Accounts.PHONE + "&sign="));
        assertTrue(url, url.endsWith("&skipType=cart"));
        // After opening the page the selection returns to tab 0, so the home tab stays current
        // when the user comes back.
        assertEquals(0, tabs.getSelectedTabPosition());
    }

    @Test
    public void withoutACityMatchTheDefaultCitysProductsShow() {
        Accounts.signIn();
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, new Intent()).setup().get();
        assertTrue(waitFor(() -> products(shop).getData().size() == 2));
        // With no stored city, the default city's list loads, and its second section starts with
        // the tea gift box.
        assertEquals("龙井茶礼盒", ((ShopHomeListBean) products(shop).getData().get(1)).getItemBeans().get(0).getName());
        assertTrue(waitFor(() -> categories(shop).getData().size() == 2));
        assertEquals("粮油调味", ((TypeInfo.DataBean) categories(shop).getData().get(0)).getName());
    }

    @Test
    public void aTabBeforeTheShopLoginFinishesOpensOnlyAfterIt() {
        Accounts.signIn();
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, new Intent()).setup().get();
        assertTrue(waitFor(() -> PreferenceUtils.getPrefString(shop, "bsh_paras", null) != null));
        // Removing the stored login just before the tap mimics a tab tap that arrives while the
        // shop login is still pending.
        PreferenceUtils.remove(shop, "bsh_paras");
        ((TabLayout) shop.findViewById(R.id.tab)).getTabAt(3).select();
        assertNull(started(shop));
        Intent[] member = new Intent[1];
        // The one-slot array lets the lambda keep the intent it found. The member page opens only
        // after a later login, with skipType=member.
        assertTrue(waitFor(() -> (member[0] = started(shop)) != null));
        assertTrue(member[0].getStringExtra("url").endsWith("skipType=member"));
    }
}
