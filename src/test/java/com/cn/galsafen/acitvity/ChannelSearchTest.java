/*
 * Robolectric tests of the one-channel search screen, started with a channel type. Setting the
 * search text is enough to fill the result list, which typed waits for. A result row opens that
 * product's detail, and the search key on the keyboard opens the filter screen with a filter built
 * from the channel and the keyword.
 */
package com.cn.galsafen.acitvity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import com.cn.caldedor.R;
import com.cn.galsafen.acitvity.filterProduct.ProductFilterActivity;
import com.cn.galsafen.acitvity.hotel.HotelInfoActivity;
import com.cn.galsafen.acitvity.route.RouteInfoActivity;
import com.cn.jalnenex.fresh.FilterBean;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.Backend;

/** Searching one channel, from a route list or the filter screen's search bar. */
@RunWith(RobolectricTestRunner.class)
public class ChannelSearchTest {
    @Rule public Backend backend = new Backend();

    /**
     * The type extra names the channel to search, such as inland or hotel.
     */
    private static ChannelSearchActivity open(String type) throws Exception {
        return Backend.launch(new Intent(RuntimeEnvironment.getApplication(), ChannelSearchActivity.class).putExtra("type", type));
    }

    /**
     * Only the text is set and no search action is sent; the helper waits for a non-empty result
     * list.
     */
    private static ListView typed(ChannelSearchActivity screen, String keyword) throws Exception {
        ((EditText) screen.findViewById(R.id.et_search)).setText(keyword);
        ListView products = screen.findViewById(R.id.lv_search_product_result);
        Backend.idleUntil(() -> products.getAdapter() != null && products.getAdapter().getCount() > 0);
        return products;
    }

    @Test
    public void inlandRoutesFoundByKeywordOpenAndSubmitFiltersThatType() throws Exception {
        ChannelSearchActivity screen = open("inland");
        ListView products = typed(screen, "云南");
        // 云南 finds one inland route, which opens the route detail with id 1045.
        assertEquals(1, products.getAdapter().getCount());
        products.performItemClick(null, 0, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(RouteInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1045", detail.getStringExtra("id"));

        ((EditText) screen.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search key on the field opens the filter screen, and its first filter holds type
        // route, route_type inland and the keyword typed.
        Intent list = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProductFilterActivity.class.getName(), list.getComponent().getClassName());
        FilterBean route = list.<FilterBean>getParcelableArrayListExtra("filters").get(0);
        assertEquals("route/inland/云南", route.getType() + "/" + route.getRoute_type() + "/" + route.getKeyword());
    }

    @Test
    public void hotelSearchShowsHotWordsAndOpensAHotel() throws Exception {
        ChannelSearchActivity screen = open("hotel");
        // Before typing, the hotel screen fills its hot-word bar with three buttons from the
        // server.
        Backend.idleUntil(() -> ((ViewGroup) screen.findViewById(R.id.lo_search_button)).getChildCount() == 3);
        typed(screen, "如家").performItemClick(null, 0, 0);
        assertEquals(HotelInfoActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
