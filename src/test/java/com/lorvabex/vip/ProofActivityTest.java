package com.lorvabex.vip;

import com.lorvabex.testing.Ui;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvabex.eshop.R;
import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 52: the shop checks the phrase 礼品已领 and the card's gift is marked handed out. */
public class ProofActivityTest extends AppTestCase {

    /** The screen ignores a second tap within 500 ms. */
    private static void pauseBetweenTaps() {
        long end = System.currentTimeMillis() + 600;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void thePhraseVerifiesTheGiftAtTheShop() {
        Accounts.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProofActivity.class)
                .putExtra("userCardId", "611").putExtra("shopId", "1").putExtra("cardType", "4");
        ProofActivity screen = Robolectric.buildActivity(ProofActivity.class, intent).setup().get();
        TextView shop = screen.findViewById(R.id.tv_shopName);
        assertTrue(waitFor(() -> shop.getText().toString().equals("老杭州火锅")));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_proof).getVisibility());

        EditText phrase = screen.findViewById(R.id.edt_proof);
        click(screen.findViewById(R.id.tv_commit));
        assertEquals("请输入核对文字！", Ui.toast());
        phrase.setText("已领");
        pauseBetweenTaps();
        click(screen.findViewById(R.id.tv_commit));
        assertEquals("请输入[礼品已领]！", Ui.toast());

        phrase.setText("礼品已领");
        pauseBetweenTaps();
        click(screen.findViewById(R.id.tv_commit));
        assertTrue(waitFor(() -> screen.findViewById(R.id.ll_proofed).getVisibility() == View.VISIBLE));
        assertTrue(((TextView) screen.findViewById(R.id.tv_time)).getText().toString().startsWith("核销时间："));
    }
}
