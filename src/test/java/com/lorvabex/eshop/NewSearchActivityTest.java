/*
 * Each test starts from a NewSearchActivity built after the city id preference is set to 330100.
 * search() types into the box and taps the search button, results() reads shop names from the
 * result adapter, and labels() reads the texts of a label container's children. The tests cover a
 * keyword finding one shop and opening its details with shopId "2", an empty search being refused
 * while the history keeps six distinct recent words, and the category and sort filters narrowing
 * and reordering one keyword's results before a hot label opens a shop.
 */
package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvabex.bean.ShopVo;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.Popups;
import com.lorvabex.testing.Ui;
import com.lorvabex.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Search shops (hot labels, history, filters, results), as the home tab opens it. */
public class NewSearchActivityTest extends AppTestCase {
    private NewSearchActivity screen;

    @Before
    public void open() {
        // Stored before the activity is built, so the value is already there when setup runs the
        // screen's creation callbacks.
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "cityid", "330100");
        screen = Robolectric.buildActivity(NewSearchActivity.class, new Intent()).setup().get();
    }

    private void search(String keyword) {
        ((EditText) screen.findViewById(R.id.edt_search)).setText(keyword);
        click(screen.findViewById(R.id.tv_search));
    }

    private List<String> results() {
        ListView list = screen.findViewById(R.id.swipe_target);
        List<String> names = new ArrayList<>();
        // The adapter null check in the loop condition yields an empty list before any result list
        // has been set.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // the adapter pads short lists with empty rows
            String name = ((ShopVo) list.getAdapter().getItem(i)).getShopName();
            if (name != null) names.add(name);
        }
        return names;
    }

    private List<String> labels(int id) {
        ViewGroup labels = screen.findViewById(id);
        List<String> names = new ArrayList<>();
        // Every child of the container is cast to TextView; any other child view would throw
        // ClassCastException.
        for (int i = 0; i < labels.getChildCount(); i++) names.add(((TextView) labels.getChildAt(i)).getText().toString());
        return names;
    }

    @Test
    public void aKeywordFindsTheShopServingItAndOpensIt() {
        // Waits for the three hot labels before searching, so their load has finished first.
        assertTrue(waitFor(() -> labels(R.id.labels_near).size() == 3));
        search("醋鱼");
        assertTrue(waitFor(() -> results().equals(List.of("江南小馆"))));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_shop_list).getVisibility());
        ListView list = screen.findViewById(R.id.swipe_target);
        // Position 0 with id 0 selects the only result row.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent details = started(screen);
        assertEquals(ShopDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("2", details.getStringExtra("shopId"));
    }

    @Test
    public void anEmptySearchIsRefusedAndTheHistoryKeepsSixNewestDistinctWords() {
        search("");
        assertEquals("请输入搜索内容", Ui.toast());
        // Eight searches with "醋鱼" given twice: the repeat moves to the front instead of being
        // added again, and the oldest word "火锅" drops out, leaving six words, newest first.
        for (String word : new String[]{"火锅", "醋鱼", "牛排", "啤酒", "虾滑", "东坡肉", "片儿川", "醋鱼"}) search(word);
        search("");
        assertEquals(List.of("醋鱼", "片儿川", "东坡肉", "虾滑", "啤酒", "牛排"), labels(R.id.labels_history));
        click(screen.findViewById(R.id.iv_delete));
        assertEquals(List.of(), labels(R.id.labels_history));
    }

    @Test
    public void filtersApplyToTheKeywordAndAHotLabelOpensItsShop() {
        search("牛");
        // Two shops match "牛" before filtering; the category pick leaves one, and going back to
        // all shops with the chosen sort brings both back in the expected order.
        assertTrue(waitFor(() -> results().size() == 2));
        click(screen.findViewById(R.id.ll_category));
        Popups.pick("西餐");
        assertTrue(waitFor(() -> results().equals(List.of("湖畔西餐厅"))));
        click(screen.findViewById(R.id.ll_category));
        Popups.pick("全部商家");
        click(screen.findViewById(R.id.ll_filter));
        Popups.pick("人均最低");
        assertTrue(waitFor(() -> results().equals(List.of("老杭州火锅", "湖畔西餐厅"))));

        ViewGroup hot = screen.findViewById(R.id.labels_near);
        assertTrue(waitFor(() -> hot.getChildCount() == 3));
        // The first hot label is expected to open a shop's details directly.
        click(hot.getChildAt(0));
        Intent details = started(screen);
        assertEquals(ShopDetailsActivity.class.getName(), details.getComponent().getClassName());
    }
}
