package com.lorvabex.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.lorvabex.eshop.R;
import com.lorvabex.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The order search screen. It is a skeleton in the app (its presenter searches nothing), so
 * what runs is the search box: its clear icon follows the text, and 取消 closes the screen.
 */
public class ImSearchActivityTest extends AppTestCase {

    @Test
    public void clearIconFollowsTheTextAndCancelCloses() {
        ImSearchActivity search = Robolectric.buildActivity(ImSearchActivity.class).setup().get();
        EditText edit = search.findViewById(R.id.im_search_edit);
        View clear = search.findViewById(R.id.im_search_edit_del);
        RecyclerView results = search.findViewById(R.id.im_search_content_list);
        assertEquals(0, results.getAdapter().getItemCount());

        edit.setText("   ");
        assertEquals(View.GONE, clear.getVisibility());
        edit.setText("QMS2024");
        assertEquals(View.VISIBLE, clear.getVisibility());
        click(clear);
        assertEquals("", edit.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());

        click(search.findViewById(R.id.im_search_cancel));
        assertTrue(search.isFinishing());
    }
}
