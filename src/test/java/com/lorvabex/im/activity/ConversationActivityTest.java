/*
 * Checks that a message sent in a shop chat creates a conversation row. After the IM login
 * completes, a chat with shop_2 is opened from a host activity, a text is typed into its first
 * EditText and sent; ConversationActivity is then started the same way and its list inspected. The
 * first row must reopen the chat without a shop id, and the long-press menu's delete entry must
 * remove it.
 */
package com.lorvabex.im.activity;

import static com.lorvabex.im.activity.ChatActivityTest.find;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.lorvabex.eshop.R;
import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The conversation list shows a chat after a message was sent in it. */
public class ConversationActivityTest extends AppTestCase {

    @Test
    public void aSentMessageShowsInTheListAndItsRowReopensTheChat() {
        Accounts.signIn();
        assertTrue(waitFor(() -> V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ChatInfo info = new ChatInfo();
        info.setChatName("江南小馆");
        info.setType(TIMConversationType.C2C);
        info.setId("shop_2");
        // Shop id 2 opens the chat with the order action; the list later reopens it without one.
        ChatActivity.start(host, info, "2");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, started(host)).setup().get();
        View root = chat.getWindow().getDecorView();
        // The input box is the first EditText in a depth-first walk of the chat window, and the
        // send button is found by its 发送 label.
        editText(root).setText("今晚还有包间吗？");
        click(find(root, "发送"));

        ConversationActivity.start(host);
        ConversationActivity list = Robolectric.buildActivity(ConversationActivity.class, started(host)).setup().get();
        RecyclerView rows = ((ConversationLayout) list.findViewById(R.id.cl_conversation)).getConversationList();
        // The list fills asynchronously from the IM SDK, so the test waits for a first row.
        assertTrue(waitFor(() -> rows.getChildCount() > 0));
        // The row's texts must begin with the chat name followed by the last message, separated by
        // a newline.
        assertTrue(texts(rows.getChildAt(0)).startsWith("江南小馆\n今晚还有包间吗？"));

        // a row opens its chat, without the order action (no shop id)
        click(rows.getChildAt(0));
        Intent again = started(list);
        assertEquals(ChatActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("shop_2", ((ChatInfo) again.getSerializableExtra("chatInfo")).getId());
        // The chat info travels as a serializable extra, and the row passes no shopId.
        assertNull(again.getStringExtra("shopId"));

        // long press, 删除聊天: the conversation leaves the list
        rows.getChildAt(0).performLongClick();
        // The long press shows a popup window, fetched as the latest one the application shadow
        // recorded.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView actions = menu.getContentView().findViewById(R.id.pop_menu_list);
        // Not asserted: the wait only gives the menu's two items time to bind before the next line
        // checks them.
        waitFor(() -> actions.getChildCount() == 2);
        assertEquals("置顶聊天\n删除聊天\n", texts(actions));
        // The second item, 删除聊天, must close the menu and then remove the row.
        click(actions.getChildAt(1));
        assertFalse(menu.isShowing());
        assertTrue(waitFor(() -> !texts(rows).contains("江南小馆")));
    }

    private static EditText editText(View root) {
        // Returns the first EditText found depth-first, or null if the tree has none.
        if (root instanceof EditText) return (EditText) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
