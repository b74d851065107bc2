/*
 * Tests the chat helper's group-member events for one live room. The listener joins the room from
 * onLoginSuccess and records entered and left events as "entered|left group user" strings. The
 * test starts listening, logs in, waits for its own user to enter room7, then quits and waits for
 * the matching left event.
 */
package com.privezo.imlib.util;

import static org.junit.Assert.assertTrue;

import com.lorvabex.testing.AppTestCase;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMMessage;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The live room's chat helper: who enters and leaves the room's group reaches the room. */
public class TxIMLifeUtilTest extends AppTestCase {

    @Test
    public void membersEnteringAndLeavingTheRoomReachItsListener() {
        // The user id, signature and room id; the room must match the join and the expected
        // events.
        TxIMLifeUtil im = new TxIMLifeUtil("u801", "sig", "room7");
        List<String> seen = new ArrayList<>();
        im.setListener(new TxIMLifeUtil.TxIMListener() {
            public void onLoginSuccess() {
                // Joining from the login callback makes the join happen only after a successful
                // login.
                im.joinGroup2("room7");
            }
            public void onLoginFailed(int code, String errorMsg) {
            }
            public void onGroupTextReceived(V2TIMGroupMemberInfo sender, String text) {
            }
            public void onMessageSent(V2TIMMessage sentMessage) {
            }
            public void onMemberLeft(String groupId, V2TIMGroupMemberInfo member) {
                seen.add("left " + groupId + " " + member.getUserID());
            }
            public void onMemberEntered(String groupId, List<V2TIMGroupMemberInfo> entered) {
                // Only the first member of each entered batch is recorded.
                seen.add("entered " + groupId + " " + entered.get(0).getUserID());
            }
            public void onJoinSuccess() {
            }
            public void onJoinFailed(int code, String desc) {
            }
            public void onLogoutSuccess() {
            }
            public void onLogoutFailed(int code, String desc) {
            }
            public void onQuitSuccess() {
            }
            public void onQuitFailed(int code, String error_msg) {
            }
        });
        // Listening starts before login so that the events the join triggers can reach the
        // listener.
        im.startListening();
        im.login();
        assertTrue(seen.toString(), waitFor(() -> seen.contains("entered room7 u801")));
        // Quitting should produce a left event for the same user in room7.
        im.quitGroup2();
        assertTrue(seen.toString(), waitFor(() -> seen.contains("left room7 u801")));
    }
}
