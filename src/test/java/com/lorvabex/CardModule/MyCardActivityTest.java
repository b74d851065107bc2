/*
 * Tests the signed-in coupon wallet and the red-packet detail. The wallet must list coupon C9001
 * with its type, shop and discount, and show a package row with the remaining packet balance. It
 * must open both the package detail and the coupon detail, and the coupon detail shows the use
 * button and validity on every day. The second test claims packet 403 at shop 1, spends it on a
 * new order, and expects the detail list to show that packet's title.
 */
package com.lorvabex.CardModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvabex.adapter.PackageDetailAdapter;
import com.lorvabex.bean.CardContentJsonBean;
import com.lorvabex.eshop.R;
import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.Ui;
import com.lorvabex.testing.PlacedOrders;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** My coupon wallet and the red-packet detail of the package. */
public class MyCardActivityTest extends AppTestCase {

    @Test
    public void walletListsMyCouponAndOpensItsDetail() {
        Accounts.signIn();
        MyCardActivity a = Robolectric.buildActivity(MyCardActivity.class).setup().get();
        ListView list = a.findViewById(R.id.swipe_target);
        // Waits for two things at once: the list has loaded, and C9001 is in it.
        assertTrue(Ui.toast(), waitFor(() -> list.getAdapter() != null && position(list, "C9001") >= 0));
        int at = position(list, "C9001");
        String row = texts(list.getAdapter().getView(at, null, list));
        assertTrue(row, row.contains("折扣券") && row.contains("江南小馆") && row.contains("8.8"));
        // my red packets make the package row (P4): the new user's packet of 5 is left
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_package).getVisibility());
        // The balance is shown with two decimals.
        assertEquals("5.00", ((TextView) a.findViewById(R.id.tv_balance)).getText().toString());
        assertEquals("红包", ((TextView) a.findViewById(R.id.tv_titleName)).getText().toString());
        click(a.findViewById(R.id.rl_package));
        assertEquals(PackageDetailActivity.class.getName(), started(a).getComponent().getClassName());

        // Reuses the index found above; the view is null, and the position selects the row.
        list.performItemClick(null, at, at);
        Intent detail = started(a);
        assertEquals(CardDeilActivity.class.getName(), detail.getComponent().getClassName());
        // The wallet opens the detail with user "1", and that detail labels its button 立即使用.
        assertEquals("1", detail.getStringExtra("user"));
        CardDeilActivity d = Robolectric.buildActivity(CardDeilActivity.class, detail).setup().get();
        assertEquals("立即使用", ((TextView) d.findViewById(R.id.text_receive_card)).getText().toString());
        // usable every day
        String rules = ((TextView) d.findViewById(R.id.text_about)).getText().toString();
        assertTrue(rules, rules.contains("• 有效期:2024-01-01至2030-12-31") && !rules.contains("不可用"));
    }

    @Test
    public void packageDetailListsTheRedPacketSpentOnAnOrder() throws Exception {
        Accounts.signIn();
        // wxRpIdsStr is JSON array text listing packet ids, here only 403.
        PlacedOrders.post("red/oneKeyGetAll", new JSONObject().put("shopId", "1").put("wxRpIdsStr", "[403]"));
        String id = PlacedOrders.place(false, false);
        // Attaches packet 403 to the order, with payment 10 and a discount of 11.
        PlacedOrders.post("order/c/updateOrder", new JSONObject().put("id", id).put("payment", "10").put("preferentialMoney", 11).put("userRedPackageId", "403"));

        PackageDetailActivity a = Robolectric.buildActivity(PackageDetailActivity.class).setup().get();
        assertEquals("红包明细", ((TextView) a.findViewById(R.id.title_text_tv)).getText().toString());
        PackageDetailAdapter adapter = (PackageDetailAdapter) ((RecyclerView) a.findViewById(R.id.rv_content)).getAdapter();
        // The adapter fills in asynchronously; the wait passes once any row carries this packet's
        // title.
        assertTrue(Ui.toast(), waitFor(() -> adapter.getData().stream().anyMatch(b -> "老杭州店铺红包".equals(b.getTitle()))));
    }

    /**
     * Returns the first row whose card number matches, or -1 when none does.
     */
    private static int position(ListView list, String cardno) {
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (cardno.equals(((CardContentJsonBean) list.getAdapter().getItem(i)).getCardno())) return i;
        return -1;
    }
}
