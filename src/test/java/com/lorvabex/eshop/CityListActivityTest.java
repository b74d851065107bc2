/*
 * Drives the city picker under Robolectric. open() builds the screen and waits until the adapter
 * holds four rows, and tap() clicks a row by its adapter position. Each test then reads what the
 * screen hands back through its result intent. Positions given to tap() count the header row, so
 * position 1 is the first city in whatever list is showing.
 */
package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.lorvabex.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Pick a city; the home tab starts this screen for a result. */
public class CityListActivityTest extends AppTestCase {

    private CityListActivity open() {
        CityListActivity screen = Robolectric.buildActivity(CityListActivity.class, new Intent()).setup().get();
        ListView list = screen.findViewById(R.id.mListView);
        // the header (located city) and the served cities
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 4));
        return screen;
    }

    private void tap(CityListActivity screen, int position) {
        ListView list = screen.findViewById(R.id.mListView);
        // A row view is built fresh from the adapter for the click, and the same number is passed
        // as both position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void citiesComeInPinyinOrderAndTheChosenOneIsReturned() {
        CityListActivity screen = open();
        ListView list = screen.findViewById(R.id.mListView);
        // The adapter's count includes the header, so four rows minus one header leaves three
        // cities.
        assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount());
        // Position 3 is the third city after the header, so it is the last one in pinyin order.
        tap(screen, 3);
        assertTrue(screen.isFinishing());
        // The screen sets result code 200 rather than Activity.RESULT_OK.
        assertEquals(200, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("上海市", result.getStringExtra("cityName"));
        assertEquals("310100", result.getStringExtra("cityId"));
    }

    @Test
    public void typingFiltersByNameOrPinyin() {
        CityListActivity screen = open();
        ((EditText) screen.findViewById(R.id.mClearEditText)).setText("nan");
        // Typing the pinyin prefix leaves the matching city first after the header, so position 1
        // picks it.
        tap(screen, 1);
        assertEquals("南京市", shadowOf(screen).getResultIntent().getStringExtra("cityName"));

        // A new screen is built because picking a city finished the previous one.
        screen = open();
        ((EditText) screen.findViewById(R.id.mClearEditText)).setText("杭");
        ((EditText) screen.findViewById(R.id.mClearEditText)).setText("杭z"); // no match: the list stays as it was
        // The single match left by the Chinese character is still listed first after the header,
        // so position 1 returns it.
        tap(screen, 1);
        assertEquals("330100", shadowOf(screen).getResultIntent().getStringExtra("cityId"));
    }
}
