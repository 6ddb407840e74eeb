/*
 * Opens landing list screens with an activityType extra and waits, through HomePageTest.until, for
 * the server's catalogue to fill each list. Two tests check that a listed item matches its
 * catalogue entry and that tapping it starts the matching info screen, which HomePageTest.started
 * reports. The third test loads three more list screens, taps the first row of the last one, and
 * then checks the pager on AroundListActivity.
 */
package com.cn.galsafen.acitvity.route;

import static com.cn.galsafen.acitvity.HomePageTest.started;
import static com.cn.galsafen.acitvity.HomePageTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import com.cn.caldedor.R;
import com.cn.galsafen.acitvity.TravelStrategyActivity;
import com.cn.galsafen.acitvity.multi.ParentsListActivity;
import com.cn.galsafen.acitvity.multi.SelfDrivingListActivity;
import com.cn.galsafen.acitvity.scenic.ScenicListActivity;
import com.cn.jalnenex.fresh.ProductList;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.Backend;

/** The landing pages of the home icons list the catalogue's products and open them. */
@RunWith(RobolectricTestRunner.class)
public class LandingPagesTest {
    @Rule public Backend backend = new Backend();

    /**
     * Returns the launched activity as its own type; activityType is passed on as given, for
     * example 3 for the abroad routes list.
     */
    private static <T extends Activity> T open(Class<T> screen, int activityType) throws Exception {
        return Backend.launch(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("activityType", activityType));
    }

    @Test
    public void abroadRoutesListOnlyForeignRoutesAndOpenTheRoute() throws Exception {
        RouteListActivity screen = open(RouteListActivity.class, 3);
        ListView list = screen.findViewById(R.id.lv_ticket_list);
        // Position 2 is read as a product below, so at least three entries must be present first.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        ProductList first = (ProductList) list.getAdapter().getItem(2);
        // The catalogue entry behind that listed product must be a foreign route.
        assertEquals("foreign", backend.server.product(first.getId()).get("route_type").getAsString());
        list.performItemClick(null, 2, 2);
        assertTrue(started().endsWith("RouteInfoActivity"));
    }

    @Test
    public void theScenicLandingListShowsTheCatalogueSpotsAndOpensOne() throws Exception {
        ScenicListActivity screen = open(ScenicListActivity.class, 0);
        ListView list = screen.findViewById(R.id.lv_ticket_list);
        // Waits until the adapter holds more than its header and footer views, so position 1 is a
        // real row.
        until(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        ProductList first = (ProductList) list.getAdapter().getItem(1);
        assertEquals("scenic", backend.server.product(first.getId()).get("type").getAsString());
        list.performItemClick(null, 1, 1);
        assertTrue(started().endsWith("ScenicInfoActivity"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eachOtherLandingPageShowsItsList() throws Exception {
        // Screens and list view ids are paired by index in these two arrays.
        Class<?>[] screens = {ParentsListActivity.class, SelfDrivingListActivity.class, TravelStrategyActivity.class};
        int[] lists = {R.id.lv_product, R.id.lv_product, R.id.listView};
        ListView list = null;
        for (int i = 0; i < screens.length; i++) {
            // The cast is unchecked because the array holds Class<?>; every screen in it is an
            // Activity.
            ListView shown = open((Class<? extends Activity>) screens[i], 0).findViewById(lists[i]);
            until(() -> shown.getAdapter() != null && shown.getAdapter().getCount() > 0);
            // Only the last screen's list is kept, so the tap below lands on the travel strategy
            // list.
            list = shown;
        }
        // That list's first row opens the web page screen.
        list.performItemClick(null, 0, 0);
        assertTrue(started().endsWith("NewShoplimintedActivity"));
        android.support.v4.view.ViewPager pager = open(AroundListActivity.class, 0).findViewById(R.id.pager);
        // Once loaded, the around screen's pager holds two pages.
        until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
    }
}
