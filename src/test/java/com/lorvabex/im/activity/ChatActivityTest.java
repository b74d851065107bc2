/*
 * Tests the chat screen opened for a shop. The @Before step signs in, waits until the IM SDK
 * reports a logged-in status and builds a bare host Activity; open has ChatActivity.start fire its
 * intent from that host and builds the chat from the captured intent. One test walks the + panel,
 * the order picker, its confirm dialog and the sent card; the other shows the order action missing
 * when no shop id is given.
 */
package com.lorvabex.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvabex.eshop.R;
import com.lorvabex.im.dialog.BottomOrderDialogFragment;
import com.lorvabex.orderManagement.OnlinePointMealActivity;
import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Chat with a shop and send one of my orders there as a card. */
public class ChatActivityTest extends AppTestCase {
    private Activity host;

    @Before
    public void signIn() {
        Accounts.signIn();
        // Chat actions need the IM login, which completes asynchronously after the app sign-in.
        assertTrue(waitFor(() -> V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED));
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private ChatActivity open(String shopId) {
        ChatInfo info = new ChatInfo();
        info.setChatName("老杭州火锅");
        info.setType(TIMConversationType.C2C);
        info.setTopChat(false);
        info.setId("shop_1");
        // ChatActivity.start only sends an intent; started(host) captures it, so the chat is built
        // with exactly the extras start put in, including a shop id that may be null.
        ChatActivity.start(host, info, shopId);
        return Robolectric.buildActivity(ChatActivity.class, started(host)).setup().get();
    }

    @Test
    public void sendsAnOrderOfThisShopAsACard() {
        ChatActivity chat = open("1");
        click(find(chat.getWindow().getDecorView(), "+"));
        click(find(chat.getWindow().getDecorView(), chat.getString(R.string.im_input_more_order_text)));
        // The picker is looked up by its fragment tag, order, in the platform FragmentManager.
        BottomOrderDialogFragment orders = (BottomOrderDialogFragment) chat.getFragmentManager().findFragmentByTag("order");
        RecyclerView list = orders.getView().findViewById(R.id.dialog_select_content);
        // (the empty view stands in the list until the orders arrive)
        assertTrue(waitFor(() -> texts(list).contains("QMS202404021900001\n已消费")));

        // Tapping the first order opens a confirm dialog, tagged sendDialog, showing the order
        // number.
        click(list.getChildAt(0));
        DialogFragment confirm = (DialogFragment) chat.getFragmentManager().findFragmentByTag("sendDialog");
        assertTrue(texts(confirm.getView()).contains("订单编号: QMS202404021900001"));
        click(confirm.getView().findViewById(R.id.confirm));

        ChatLayout layout = chat.findViewById(R.id.chat_layout);
        // The sent card is awaited in the message list, then its status line is checked; by then
        // the picker must be closed.
        assertTrue(waitFor(() -> texts(layout.getMessageLayout()).contains("订单号: QMS202404021900001")));
        assertTrue(texts(layout.getMessageLayout()).contains("状态: 已消费"));
        assertFalse(orders.isAdded());

        // the card opens the order it carries
        click(find(layout.getMessageLayout(), "订单号: QMS202404021900001"));
        // Tapping the card line, which find resolves to the clickable card, opens the order detail
        // with the order id 9001 rather than the order number.
        Intent detail = started(chat);
        assertEquals(OnlinePointMealActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("9001", detail.getStringExtra("orderId"));
    }

    @Test
    public void withoutAShopThereIsNoOrderAction() {
        ChatActivity chat = open(null);
        // With a null shop id the order entry is absent and the + button is hidden.
        assertNull(find(chat.getWindow().getDecorView(), chat.getString(R.string.im_input_more_order_text)));
        assertEquals(View.GONE, find(chat.getWindow().getDecorView(), "+").getVisibility());
    }

    /** The view showing exactly this text (the card's parent for a card line), or null. */
    static View find(View root, String text) {
        // A TextView matches only when its whole text equals the target; contentEquals compares
        // against any CharSequence, spanned text included.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            // If the matching text's parent has a click listener, that parent is returned instead,
            // so a tap reaches the order card rather than its inner line.
            return root.getParent() instanceof View && ((View) root.getParent()).hasOnClickListeners() ? (View) root.getParent() : root;
        }
        if (root instanceof ViewGroup) {
            // Depth-first, children in order: the first match found is returned, and null only
            // after the whole tree is searched.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
