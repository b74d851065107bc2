package com.lorvabex.eshop;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.PlacedOrders;
import com.lorvabex.testing.Ui;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 43: my red packets, and deleting one from the red-packet list. */
public class MyPayListActivityTest extends AppTestCase {

    @Test
    public void listsMyPlatformRedPacket() {
        Accounts.signIn();
        MyPayListActivity a = Robolectric.buildActivity(MyPayListActivity.class).setup().get();
        ListView list = a.findViewById(R.id.swipe_target);
        assertTrue(Ui.toast(), waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        boolean platform = false;
        for (int i = 0; i < list.getAdapter().getCount(); i++) platform |= texts(list.getAdapter().getView(i, null, list)).contains("平台红包");
        assertTrue(platform);
    }

    @Test
    public void deletedRedPacketIsGone() throws Exception {
        Accounts.signIn();
        PlacedOrders.post("red/oneKeyGetAll", new JSONObject().put("shopId", "1").put("wxRpIdsStr", "[402]"));
        RedListActivity a = Robolectric.buildActivity(RedListActivity.class).setup().get();
        ListView list = a.findViewById(R.id.mListView);
        assertTrue(Ui.toast(), waitFor(() -> list.getAdapter() != null && held(list, "402") >= 0));
        click(list.getAdapter().getView(held(list, "402"), null, list).findViewById(R.id.text_delete));
        assertTrue(waitFor(() -> "删除成功".equals(Ui.toast())));
        assertFalse(PlacedOrders.post("redPackage/indexActivity.do", new JSONObject()).toString().contains("\"id\":\"402\""));
    }

    private static int held(ListView list, String id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (id.equals(((com.lorvabex.bean.RedPackVo) list.getAdapter().getItem(i)).getId())) return i;
        return -1;
    }
}
