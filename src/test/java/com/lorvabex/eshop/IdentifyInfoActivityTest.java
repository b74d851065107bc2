package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.Lists;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 59: the identity poster with its mini-program code, and the friends the user brought in. */
@Config(instrumentedPackages = "com.tencent.mm.opensdk") // the SDK's classes lack stack map frames until instrumented
public class IdentifyInfoActivityTest extends AppTestCase {

    @Test
    public void thePosterLeadsToTheFriendsOfThisIdentity() {
        Accounts.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IdentifyInfoActivity.class)
                .putExtra("identifyId", "2").putExtra("identifyName", "鲜味推客").putExtra("userName", "小鲜");
        IdentifyInfoActivity screen = Robolectric.buildActivity(IdentifyInfoActivity.class, intent).setup().get();
        assertEquals("[小鲜]向您推荐乐享APP", ((TextView) screen.findViewById(R.id.tv_info)).getText().toString());
        ImageView code = screen.findViewById(R.id.iv_code);
        assertTrue(waitFor(() -> code.getDrawable() != null));

        click(screen.findViewById(R.id.tv_friend));
        Intent next = started(screen);
        assertEquals(IdentifyFriendActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("identifyId"));

        IdentifyFriendActivity friends = Robolectric.buildActivity(IdentifyFriendActivity.class, next).setup().get();
        RecyclerView list = friends.findViewById(R.id.rv_content);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1));
        String row = texts(Lists.row(list, 0));
        assertTrue(row, row.contains("阿江") && row.contains("139****9000"));
    }
}
