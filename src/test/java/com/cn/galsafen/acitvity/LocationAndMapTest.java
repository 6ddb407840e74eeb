/*
 * Sets a fixed position through the tripshop.location system property before each test and clears
 * it after, then checks two screens against it. The hotel search waits until its map label no
 * longer shows the locating message and then opens ProductFilterActivity. There the hotel count
 * must first report a result for the current range, and after relocating and pressing nearby it
 * must report exactly one hotel. BaiduMapActivity gets a pipe-separated coordinate pair and a
 * title; it must show the title in its bubble and show a toast when no map app can handle
 * navigation.
 */
package com.cn.galsafen.acitvity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;
import com.cn.caldedor.R;
import com.cn.galsafen.acitvity.filterProduct.ProductFilterActivity;
import com.cn.galsafen.acitvity.hotel.HotelSearchActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.Backend;

/** The position feeds the hotel map's nearby search; the map page's navigation bubble. */
@RunWith(RobolectricTestRunner.class)
public class LocationAndMapTest {
    @Rule public Backend backend = new Backend();

    @Before
    public void located() throws Exception {
        Backend.allowPermissions();
        // One comma-separated string; its first two numbers are the same pair the map test passes,
        // in reverse order, as 108.94|34.26.
        System.setProperty("tripshop.location", "34.26,108.94,西安市,雁塔区,长安路,610100");
    }

    @After
    public void noPosition() {
        // Clearing the property keeps this position from affecting other tests that run in the
        // same JVM.
        System.clearProperty("tripshop.location");
    }

    @Test
    public void theHotelMapSearchesTheHotelsAroundItsCentre() throws Exception {
        HotelSearchActivity search = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), HotelSearchActivity.class));
        Backend.idleUntil(() -> !"正在为您定位，请稍等".equals(((TextView) search.findViewById(R.id.pub_map)).getText().toString()));
        search.findViewById(R.id.pub_search).performClick();
        // Robolectric only records the started intent without creating the activity, so the test
        // launches it itself.
        ProductFilterActivity hotels = Backend.launch(shadowOf(search).getNextStartedActivity());
        TextView count = hotels.findViewById(R.id.tv_hotel_count);
        Backend.idleUntil(() -> count.getText().toString().startsWith("当前范围内"));

        // Relocating and then tapping nearby limits the search to the position, and the backend
        // answers that search with a single hotel.
        hotels.findViewById(R.id.title_locate).performClick();
        hotels.findViewById(R.id.iv_nearby).performClick();
        Backend.idleUntil(() -> count.getText().toString().equals("当前范围内查询到1家酒店"));
    }

    @Test
    public void navigatingWithNoMapAppAsksForOne() throws Exception {
        BaiduMapActivity map = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), BaiduMapActivity.class)
                .putExtra("hotel_map", "108.94|34.26").putExtra("title", "如家酒店(西安钟楼店)").putExtra("from", "hotel"));
        ViewGroup mapView = map.findViewById(R.id.dest_overlaydemo_mapview);
        TextView bubble = mapView.findViewById(R.id.tv_baidumap_title);
        assertEquals("如家酒店(西安钟楼店)", bubble.getText().toString());
        // Clicks the last child added to the map view; with no app available to handle the
        // navigation, the screen shows only a toast.
        mapView.getChildAt(mapView.getChildCount() - 1).performClick();
        assertEquals("没有找到地图应用，请下载", ShadowToast.getTextOfLatestToast());
    }
}
