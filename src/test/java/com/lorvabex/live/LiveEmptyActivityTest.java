package com.lorvabex.live;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The live-room test screen. Its chain runs on its own: signature, room login, entering
 * the seeded room (the player draws nothing here), then it greets the room with "来了".
 */
public class LiveEmptyActivityTest extends AppTestCase {

    @Test
    public void entersTheRoomAndGreetsIt() {
        Accounts.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveEmptyActivity.class).putExtra("roomNo", "room_l1");
        Robolectric.buildActivity(LiveEmptyActivity.class, intent).setup();
        assertTrue(waitFor(() -> {
            for (V2TIMMessage m : V2TIMManager.getInstance().getHistoryMessageList("group_room_l1")) {
                if (m.getTextElem() != null && m.getTextElem().getText().contains("来了")) return true;
            }
            return false;
        }));
    }
}
