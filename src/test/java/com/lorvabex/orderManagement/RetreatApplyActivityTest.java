/*
 * Returns one dish of a paid order. The return screen loads the order's dishes and reasons,
 * refuses the custom reason when it is left empty, and finishes into the result screen once a
 * listed reason is chosen and one dish is added. The order detail then lists the returned dish,
 * and its link opens the return details showing the chosen reason.
 */
package com.lorvabex.orderManagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvabex.eshop.OrderResultActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.Ui;
import com.lorvabex.testing.PlacedOrders;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Return dishes of a paid order, then see what was returned. */
public class RetreatApplyActivityTest extends AppTestCase {

    @Test
    public void returnedDishShowsInItsReturnDetails() throws Exception {
        Accounts.signIn();
        String id = PlacedOrders.place(false, true);
        RetreatApplyActivity a = Robolectric.buildActivity(RetreatApplyActivity.class,
                new Intent().putExtra("orderId", id).putExtra("orderNo", "")).setup().get();
        ListView meals = a.findViewById(R.id.lv_Meals);
        ListView reasons = a.findViewById(R.id.lv_Reasons);
        // Both lists load from replies, so the test waits for one dish and more than one reason
        // before clicking anything.
        assertTrue(Ui.toast(), waitFor(() -> meals.getAdapter() != null && meals.getAdapter().getCount() == 1
                && reasons.getAdapter() != null && reasons.getAdapter().getCount() > 1));

        // the last reason is the user's own words: empty, it is refused
        int custom = reasons.getAdapter().getCount() - 1;
        // performItemClick with a null view still calls the list's item listener with the
        // position.
        reasons.performItemClick(null, custom, custom);
        assertEquals(View.VISIBLE, a.findViewById(R.id.et_orderRemark).getVisibility());
        click(a.findViewById(R.id.tv_commitApply));
        assertEquals("请选择或者输入退款原因", Ui.toast());

        // Position 3 is the reason the details screen shows at the end, 等待时间太长.
        reasons.performItemClick(null, 3, 3);
        // getView without a recycled view builds the row again; its add control counts one beer
        // for return.
        click(meals.getAdapter().getView(0, null, meals).findViewById(R.id.mLayout_add));
        click(a.findViewById(R.id.tv_commitApply));
        assertTrue(Ui.toast(), waitFor(a::isFinishing));
        Intent result = started(a);
        assertEquals(OrderResultActivity.class.getName(), result.getComponent().getClassName());
        // "2" here, on the same result screen that a whole refund opens with "1".
        assertEquals("2", result.getStringExtra("type"));

        // the order's detail lists the returned dish; its link opens the return details
        OnlinePointMealActivity order = Robolectric.buildActivity(OnlinePointMealActivity.class,
                new Intent().putExtra("orderId", id).putExtra("isTakeOut", 0).putExtra("orderDetailType", 0)).setup().get();
        ViewGroup returned = order.findViewById(R.id.ll_addOrReduceMeals);
        assertTrue(Ui.toast(), waitFor(() -> returned.getChildCount() == 1));
        // One line per visible text: label, dish, the details link, quantity and price.
        assertTrue(texts(returned), texts(returned).contains("退菜\n精酿啤酒\n退菜详情\n×1瓶\n¥18"));
        click(returned.findViewById(R.id.tv_list_order_result_fail));
        Intent details = started(order);
        // The return details take the order id under "id", not "orderId", together with the dish's
        // item id.
        assertEquals(id, details.getStringExtra("id"));
        assertEquals("1005", details.getStringExtra("itemId"));
        RetreatDetailsActivity d = Robolectric.buildActivity(RetreatDetailsActivity.class, details).setup().get();
        assertTrue(Ui.toast(), waitFor(() -> texts(d.getWindow().getDecorView()).contains("精酿啤酒")));
        assertTrue(texts(d.getWindow().getDecorView()).contains("等待时间太长"));
    }
}
