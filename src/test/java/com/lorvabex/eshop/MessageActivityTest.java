package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** System messages, the platform's and my own (the app drops the blanks of every reply, so date and time arrive joined and are set apart again). */
public class MessageActivityTest extends AppTestCase {

    @Test
    public void listsTheMessagesForMe() {
        Accounts.signIn();
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListView list = messages.findViewById(R.id.swipe_target);
        assertTrue(waitFor(() -> list.getChildCount() == 2));
        assertEquals("欢迎来到鲜味家\n2024-03-01  10:00:00\n您的订单已完成，快去评价吧\n2024-04-02  20:00:00\n", texts(list));
    }
}
