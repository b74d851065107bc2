package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.lorvabex.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The in-app map marks the shop (its GPS point moved onto the map's GCJ-02 grid) and asks
 * AMap navigation for a route there. The map and navigation are native AMap: the stand-ins draw
 * nothing and navigation reports that its engine could not start.
 */
public class BaiduMapActivityTest extends AppTestCase {

    @Test
    public void marksTheShopAndAsksForARoute() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaiduMapActivity.class)
                .putExtra("mLat1", 30.2741).putExtra("mLon1", 120.1551)
                .putExtra("shopName", "老杭州火锅").putExtra("shopLocation", "杭州市西湖区文三路 88 号");
        BaiduMapActivity map = Robolectric.buildActivity(BaiduMapActivity.class, intent).setup().get();
        assertEquals("我的位置", ((TextView) map.findViewById(R.id.title_text_tv)).getText().toString());

        List<Marker> markers = ((MapView) map.findViewById(R.id.mMapView)).getMap().getMapScreenMarkers();
        assertEquals(1, markers.size());
        Marker shop = markers.get(0);
        assertEquals("老杭州火锅", shop.getTitle());
        assertTrue(shop.isInfoWindowShown());
        // GCJ-02 shifts a Hangzhou point by a few hundred metres, not more
        assertNotEquals(30.2741, shop.getPosition().latitude, 1e-6);
        assertEquals(30.2741, shop.getPosition().latitude, 0.01);
        assertEquals(120.1551, shop.getPosition().longitude, 0.01);

        click(map.findViewById(R.id.mtext_location));
        assertFalse(map.isFinishing());
        click(map.findViewById(R.id.title_left_btn));
        assertTrue(map.isFinishing());
    }
}
