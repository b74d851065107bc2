/*
 * Opens the identity poster screen with an identity id, name and user name, and decodes the QR
 * bitmap in its code view with ZXing to check the payload built from the signed-in phone and the
 * identity id. It then follows the friends link to IdentifyFriendActivity and checks its single
 * row. scan throws while the view holds something other than a decodable bitmap, and the waiting
 * lambda treats any such exception as not yet ready.
 */
package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.Lists;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The identity poster with its mini-program code, and the friends the user brought in (and no recommender). */
public class IdentifyInfoActivityTest extends AppTestCase {

    /** What the poster's code says, read as a phone's scanner reads it. */
    private static String scan(ImageView code) throws Exception {
        // The cast throws if the drawable is not a BitmapDrawable, which the caller counts as the
        // code not having arrived.
        Bitmap picture = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // One ARGB int per pixel, read with the row stride equal to the width.
        int[] pixels = new int[picture.getWidth() * picture.getHeight()];
        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(picture.getWidth(), picture.getHeight(), pixels);
        // HybridBinarizer thresholds the luminance locally; decode throws when no QR code is
        // found.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void thePosterLeadsToTheFriendsOfThisIdentity() throws Exception {
        Accounts.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IdentifyInfoActivity.class)
                .putExtra("identifyId", "2").putExtra("identifyName", "鲜味推客").putExtra("userName", "小鲜");
        IdentifyInfoActivity screen = Robolectric.buildActivity(IdentifyInfoActivity.class, intent).setup().get();
        // The info line wraps the userName extra in brackets.
        assertEquals("[小鲜]向您推荐乐享APP", ((TextView) screen.findViewById(R.id.tv_info)).getText().toString());
        ImageView code = screen.findViewById(R.id.iv_code);
        // the layout's placeholder shows until the code has come
        assertTrue(waitFor(() -> {
            try {
                // The expected payload is "p=" followed by the account phone and "&i=2" for
                // identity 2.
                return ("p=" + Accounts.PHONE + "&i=2").equals(scan(code));
            } catch (Exception notYet) {
                return false;
            }
        }));

        click(screen.findViewById(R.id.tv_friend));
        Intent next = started(screen);
        assertEquals(IdentifyFriendActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("identifyId"));

        IdentifyFriendActivity friends = Robolectric.buildActivity(IdentifyFriendActivity.class, next).setup().get();
        RecyclerView list = friends.findViewById(R.id.rv_content);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1));
        String row = texts(Lists.row(list, 0));
        // The friend's phone is masked in the middle: 13900139000 becomes 139****9000.
        assertTrue(row, row.contains("阿江") && row.contains("139****9000"));
        // Checked as GONE, not INVISIBLE, so the section takes no space.
        assertTrue(waitFor(() -> friends.findViewById(R.id.ll_invite).getVisibility() == View.GONE));
    }
}
