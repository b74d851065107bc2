package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 57: the partner's area with its earnings and restaurants; the promoter's own screen. */
public class AgentActivityTest extends AppTestCase {

    @Test
    public void thePartnersAreaListsItsRestaurants() {
        Accounts.signIn();
        AgentActivity screen = Robolectric.buildActivity(AgentActivity.class).setup().get();
        TextView title = screen.findViewById(R.id.title_text_tv);
        assertTrue(waitFor(() -> title.getText().toString().equals("西湖区")));
        assertTrue(((TextView) screen.findViewById(R.id.text_price)).getText().toString().startsWith("¥ 12.5"));
        assertEquals("2", ((TextView) screen.findViewById(R.id.text_number_tab4)).getText().toString());
        click(screen.findViewById(R.id.mLayout_tab4));
        Intent next = started(screen);
        assertEquals(RestaurantActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("A330106", next.getStringExtra("speaderCode"));

        RestaurantActivity shops = Robolectric.buildActivity(RestaurantActivity.class, next).setup().get();
        RecyclerView list = shops.findViewById(R.id.swipe_target);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
    }

    @Test
    public void thePromoterSeesTheSameArea() {
        Accounts.signIn();
        PromoterActivity screen = Robolectric.buildActivity(PromoterActivity.class).setup().get();
        TextView title = screen.findViewById(R.id.title_text_tv);
        assertTrue(waitFor(() -> title.getText().toString().equals("西湖区")));
        assertEquals("2", ((TextView) screen.findViewById(R.id.text_number_tab4)).getText().toString());
    }
}
