/*
 * Opens the member card screen for card 602 at shop 2 with a signed-in user who holds it. It
 * checks that the pay button offers use instead of purchase and leads back to the shop's details
 * page.
 */
package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The shop page's member card; a holder of a card valid at the shop is sent to use it. */
public class VipCardActivityTest extends AppTestCase {

    @Test
    public void aCardHolderIsSentBackToTheShopToUseIt() {
        Accounts.signIn();
        // Card id, price, shop id, card name and title travel as string extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VipCardActivity.class)
                .putExtra("cardId", "602").putExtra("price", "99").putExtra("shopId", "2")
                .putExtra("cardName", "鲜味连锁卡").putExtra("title", "江南小馆");
        VipCardActivity screen = Robolectric.buildActivity(VipCardActivity.class, intent).setup().get();
        TextView pay = screen.findViewById(R.id.tv_pay);
        // Once the holding is loaded, the pay label says the card is open and offers to use it.
        assertTrue(waitFor(() -> pay.getText().toString().equals("已开通,去使用")));
        // The title extra becomes the title bar text.
        assertEquals("江南小馆", ((TextView) screen.findViewById(R.id.title_text_tv)).getText().toString());
        click(pay);
        Intent next = started(screen);
        assertEquals(ShopDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The shop details page receives the card's shop id.
        assertEquals("2", next.getStringExtra("shopId"));
    }
}
