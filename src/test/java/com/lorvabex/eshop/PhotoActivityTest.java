/*
 * Opens the photo gallery with an intent built the way its callers build it: an ArrayList of
 * PhotoInfo plus a position given as a string. It then checks the page counter and caption as the
 * pager moves. open builds one PhotoInfo per title, each with an img/<title>.png path on the
 * address StandInServer.start() returns. A tap on a page's image finishes the screen.
 */
package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.lorvabex.bean.PhotoInfo;
import com.lorvabex.server.StandInServer;
import com.lorvabex.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The full-screen gallery, opened as the shop page opens it (photo list and tapped position). */
public class PhotoActivityTest extends AppTestCase {

    /**
     * position is passed as a String extra, not an int. Each title becomes both the caption and
     * the image file name.
     */
    private PhotoActivity open(String position, String... titles) {
        ArrayList<PhotoInfo> photos = new ArrayList<>();
        for (String title : titles) {
            PhotoInfo photo = new PhotoInfo();
            photo.setImgPath(StandInServer.start() + "img/" + title + ".png");
            photo.setTitle(title);
            photos.add(photo);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class)
                .putExtra("list", photos).putExtra("position", position);
        return Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
    }

    private static String text(PhotoActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void opensOnTheTappedPhotoCountsPagesAndATapCloses() {
        PhotoActivity screen = open("1", "门头", "大堂", "包间");
        // The counter is one-based, so position "1" shows 2/3 and the second caption.
        assertEquals("2/3", text(screen, R.id.text_number));
        assertEquals("大堂", text(screen, R.id.text_name));
        ViewPager pager = screen.findViewById(R.id.mViewPager);
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        assertEquals("3/3", text(screen, R.id.text_number));
        assertEquals("包间", text(screen, R.id.text_name));
        // Stepping on from the third photo is expected to show 1/3, so moving past the end comes
        // back to the first photo.
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        assertEquals("1/3", text(screen, R.id.text_number));

        // Pages are created asynchronously, so the first child must exist before its image can be
        // tapped.
        assertTrue(waitFor(() -> pager.getChildCount() > 0));
        click(pager.getChildAt(0).findViewById(R.id.mSimpleDraweeView));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aSinglePhotoShowsOneOfOne() {
        PhotoActivity screen = open("0", "门头");
        assertEquals("1/1", text(screen, R.id.text_number));
        // A single photo must give an adapter count of exactly 1.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.mViewPager)).getAdapter().getCount());
    }
}
