/*
 * Drives a 真情卡 from purchase to gifting in one test. It opens the card from a scan-style url and
 * starts payment through the "avator" dialog's tv_wx button, which toasts because WeChat is
 * absent. After weChatPaid() it expects the pay-success screen. The bought card is then found in
 * the card list as the row of view type 5. Its detail screen counts five cards to give, and the 赠送
 * list shows a row with a send button for each. The test ends in the catalogue's 真情卡 tab.
 */
package com.lorvabex.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorvabex.eshop.R;
import com.lorvabex.eshop.VipCard2Activity;
import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.Lists;
import com.lorvabex.testing.Ui;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A bought 真情卡 counts the cards to give, its 转增好友 list has a 赠送 row for each, and its catalogue tab shows the service tips. */
public class VipDetailActivityTest extends AppTestCase {

    @Test
    public void aBoughtTrueLoveCardListsEachCardToGive() {
        Accounts.signIn();
        Intent scan = new Intent(RuntimeEnvironment.getApplication(), VipCard2Activity.class)
                .putExtra("url", "https://m.eshop.example/card?t=8&i=604").putExtra("t", "8");
        VipCard2Activity buy = Robolectric.buildActivity(VipCard2Activity.class, scan).setup().get();
        TextView pay = buy.findViewById(R.id.tv_pay);
        // The pay button text contains 开通 only once the card has loaded.
        assertTrue(waitFor(() -> pay.getText().toString().contains("开通")));
        click(pay);
        assertTrue(waitFor(() -> buy.getSupportFragmentManager().findFragmentByTag("avator") != null));
        click(((DialogFragment) buy.getSupportFragmentManager().findFragmentByTag("avator")).getDialog().findViewById(R.id.tv_wx));
        // String.valueOf guards the startsWith call while no toast has appeared yet.
        assertTrue(waitFor(() -> String.valueOf(Ui.toast()).startsWith("您未安装微信")));
        weChatPaid();
        // Waits for the screen to start an activity before reading it with started(buy).
        assertTrue(waitFor(() -> org.robolectric.Shadows.shadowOf(buy).peekNextStartedActivity() != null));
        assertEquals(VipZckPaySuccessActivity.class.getName(), started(buy).getComponent().getClassName());

        MyCardListActivity cards = Robolectric.buildActivity(MyCardListActivity.class).setup().get();
        RecyclerView list = cards.findViewById(R.id.rv_content);
        assertTrue(waitFor(() -> {
            // Waits until the loaded list has at least one row of view type 5, the bought card.
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) if (list.getAdapter().getItemViewType(i) == 5) return true;
            return false;
        }));
        int card = 0;
        while (list.getAdapter().getItemViewType(card) != 5) card++;
        click(Lists.row(list, card));
        VipDetailActivity detail = Robolectric.buildActivity(VipDetailActivity.class, started(cards)).setup().get();
        TextView count = detail.findViewById(R.id.tv_count);
        assertTrue(waitFor(() -> "5张可赠送".equals(count.getText().toString())));

        click(detail.findViewById(R.id.rl_count));
        AllCreateCardDetailListActivity give = Robolectric.buildActivity(AllCreateCardDetailListActivity.class, started(detail)).setup().get();
        RecyclerView rows = give.findViewById(R.id.rv_content);
        // One row per card to give, matching the count of 5 above.
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 5));
        // Index 4 is the last of the five rows.
        View row = Lists.row(rows, 4);
        assertEquals("江南小馆江南真情卡", ((TextView) row.findViewById(R.id.tv_card_name)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_send).getVisibility());
        click(row.findViewById(R.id.tv_send));
        // Sending the card also needs WeChat, so a toast saying it is not installed is the
        // expected outcome.
        assertTrue(waitFor(() -> "您还没有安装微信".equals(Ui.toast())));

        // The catalogue's 真情卡 tab shows the service tips with the phone above the card.
        VipList2Activity catalogue = Robolectric.buildActivity(VipList2Activity.class).setup().get();
        // Waits until the fragment exists and has a view, since getView() is read next.
        assertTrue(waitFor(() -> catalogue.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof VipAllCreateFragment && f.getView() != null)));
        RecyclerView trueLove = catalogue.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof VipAllCreateFragment)
                .findFirst().get().getView().findViewById(R.id.swipe_target);
        assertTrue(waitFor(() -> trueLove.getAdapter().getItemCount() == 2));
        // Row 0 holds the service tips, with the phone number shown above the card row.
        assertTrue(texts(Lists.row(trueLove, 0)), texts(Lists.row(trueLove, 0)).contains(":400-000-0000"));
    }
}
