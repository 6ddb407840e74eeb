/*
 * Opens a scenic detail page through ProductDetailTest.open, waits for its nearby section to
 * become visible and follows it to RelatedProductActivity. The pager there must have four tabs,
 * with the titles of the first and last checked. The first tab must list six hotels, and a second
 * instance built from the same intent and recreated must still list six. Tapping a row must open a
 * hotel in the same city.
 */
package com.cn.galsafen.acitvity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import com.cn.caldedor.R;
import com.cn.galsafen.acitvity.scenic.ScenicInfoActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.Backend;

/** A detail page's nearby products, by tab, each row to its detail page. */
@RunWith(RobolectricTestRunner.class)
public class NearbyProductsTest {
    @Rule public Backend backend = new Backend();

    @Test
    public void nearbyHotelRowOpensTheHotel() throws Exception {
        ScenicInfoActivity scenic = ProductDetailTest.open(ScenicInfoActivity.class, "1001");
        View nearby = scenic.findViewById(R.id.ll_surround);
        Backend.idleUntil(() -> nearby.getVisibility() == View.VISIBLE);
        nearby.performClick();
        RelatedProductActivity page = Backend.launch(ProductDetailTest.next());
        ViewPager pager = page.findViewById(R.id.nearby_list_pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("附近酒店", pager.getAdapter().getPageTitle(0));
        assertEquals("附近景加酒", pager.getAdapter().getPageTitle(3));
        // The pager's first child is read as the ListView of the hotel tab.
        ListView hotels = (ListView) pager.getChildAt(0);
        assertEquals(6, hotels.getAdapter().getCount());
        // A second instance from the same intent is recreated, so the six rows must survive the
        // activity being rebuilt.
        ListView shownAgain = (ListView) ((ViewPager) Robolectric.buildActivity(RelatedProductActivity.class, page.getIntent())
                .setup().recreate().get().findViewById(R.id.nearby_list_pager)).getChildAt(0);
        assertEquals(6, shownAgain.getAdapter().getCount());
        hotels.performItemClick(null, 0, 0);
        Intent detail = ProductDetailTest.next();
        assertEquals("com.cn.galsafen.acitvity.hotel.HotelInfoActivity", detail.getComponent().getClassName());
        // The tapped row's id is looked up in the backend's own product table, so the check is
        // that the opened hotel lies in 西安.
        assertEquals(backend.server.product(detail.getStringExtra("id")).get("city").getAsString(), "西安");
    }
}
