package com.lorvabex.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvabex.eshop.R;
import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.Lists;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 50: a card kind's purchases and redemptions; a used card offers no refund. */
public class SameCityCardDetailActivityTest extends AppTestCase {
    private SameCityCardDetailActivity screen;

    private RecyclerView list(Class<? extends Fragment> tab) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                RecyclerView list = f.getView().findViewById(R.id.rv_content);
                assertTrue(waitFor(() -> ((BaseQuickAdapter) list.getAdapter()).getData().size() > 0));
                return list;
            }
        }
        throw new AssertionError("no " + tab.getSimpleName());
    }

    @Test
    public void listsTheChainCardsPurchaseAndItsRedemptions() {
        Accounts.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SameCityCardDetailActivity.class)
                .putExtra("type", 2).putExtra("cartId", "602");
        screen = Robolectric.buildActivity(SameCityCardDetailActivity.class, intent).setup().get();

        RecyclerView buys = list(CardDetailFragment.class);
        assertTrue(texts(Lists.row(buys, 0)).contains("分享人：鲜味连锁卡"));
        click(Lists.row(buys, 0));
        View purchase = Lists.row(buys, 1);
        assertTrue(texts(purchase), texts(purchase).contains("￥99.00"));
        assertEquals(View.GONE, purchase.findViewById(R.id.tv_refund).getVisibility());

        RecyclerView uses = list(CardUseFragment.class);
        assertTrue(texts(Lists.row(uses, 0)), texts(Lists.row(uses, 0)).contains("招牌菜"));
    }
}
