/*
 * Exercises the share overlay under Robolectric. Each test builds it from an intent carrying shop
 * 1's name, id, blurb, picture URL and page URL, then checks a way out: the SMS button hands a
 * prefilled message to the messaging app, a tap on the backdrop closes it, and a WeChat share ends
 * with the overlay finishing.
 */
package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.lorvabex.server.StandInServer;
import com.lorvabex.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The share overlay, with the extras ShopDetailsActivity puts in. */
public class ShareActivityTest extends AppTestCase {

    private ShareActivity open(String shortMessage) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("shopName", "老杭州火锅").putExtra("shopId", "1").putExtra("shopConTent", "三十年老汤底")
                .putExtra("sharedImgPath", StandInServer.start() + "img/shop1.png")
                .putExtra("sharedUrl", StandInServer.start() + "w/shopHome/shopHome.html?shopId=1")
                .putExtra("shareShortMessage", shortMessage);
        // setup() drives the activity through create, start and resume, so its views are laid out
        // and clickable when returned.
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    @Test
    public void smsShareHandsTheMessageToTheMessagingApp() {
        ShareActivity screen = open("老杭州火锅：三十年老汤底");
        // A non-null message makes the SMS icon visible; the null case below hides it.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_shortMessage).getVisibility());
        click(screen.findViewById(R.id.iv_shortMessage));
        Intent sms = started(screen);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The sendto URI names no recipient; the text travels in the sms_body extra.
        assertEquals("smsto:", sms.getData().toString());
        assertEquals("老杭州火锅：三十年老汤底", sms.getStringExtra("sms_body"));
        // The overlay finishes itself right after handing over the intent, with no waiting needed.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutAMessageThereIsNoSmsAndTheBackdropCloses() {
        ShareActivity screen = open(null);
        assertEquals(View.GONE, screen.findViewById(R.id.iv_shortMessage).getVisibility());
        // v_share is the backdrop around the share buttons.
        click(screen.findViewById(R.id.v_share));
        assertTrue(screen.isFinishing());
    }

    /** WeChat is not installed here: the SDK refuses the request, and the overlay closes as after a share. */
    @Test
    public void aWeChatShareFetchesTheShopPictureAndCloses() {
        ShareActivity screen = open(null);
        click(screen.findViewById(R.id.iv_wechatPerson));
        // The WeChat path fetches the picture first, so the test polls instead of asserting at
        // once.
        assertTrue(waitFor(screen::isFinishing));
    }
}
