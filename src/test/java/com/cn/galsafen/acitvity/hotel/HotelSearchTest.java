/*
 * Robolectric tests of HotelSearchActivity and the hotel list it opens, run against the Backend
 * rule's server. The position comes from the "tripshop.location" system property, which a test may
 * set and which is cleared after each test, so a test without it sees locating fail. Child screens
 * opened with startActivityForResult are launched from the peeked intent and driven, and their
 * results are fed back to the caller through answer. The tests cover city and keyword through to a
 * hotel's detail, failed locating, a tab's hotel list, and searching again from the list's keyword
 * bar.
 */
package com.cn.galsafen.acitvity.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.cn.caldedor.R;
import com.cn.galsafen.acitvity.filterProduct.ProductFilterActivity;
import com.cn.jalnenex.fresh.FilterBean;
import com.cn.jalnenex.fresh.ProductList;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.Backend;

/** The hotel search page: city, keyword, search to the hotel list; its locate button. */
@RunWith(RobolectricTestRunner.class)
public class HotelSearchTest {
    @Rule public Backend backend = new Backend();

    @Before
    public void allow() throws Exception {
        Backend.allowPermissions();
    }

    /**
     * System properties outlive a test method, so without this the next test would start with a
     * position.
     */
    @After
    public void noPosition() {
        System.clearProperty("tripshop.location");
    }

    /** The screen the caller's startActivityForResult opens, answered back to the caller. */
    private static Intent answer(Activity caller, Activity opened) {
        // Consumes the caller's next for-result start, so call it once per child screen and only
        // after the child has set its result. The same request intent is passed back so the caller
        // matches it to its request.
        Intent sent = shadowOf(caller).getNextStartedActivityForResult().intent;
        Intent result = shadowOf(opened).getResultIntent();
        shadowOf(caller).receiveResult(sent, shadowOf(opened).getResultCode(), result);
        return result;
    }

    @Test
    public void aCityAndAKeywordLeadToThatCitysHotelsWithTheDates() throws Exception {
        // With a position set, the screen's first load fills the recommended list and shows the
        // tab bar.
        System.setProperty("tripshop.location", "34.26,108.94,西安市,雁塔区,长安路,610100");
        HotelSearchActivity screen = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), HotelSearchActivity.class));
        ListView recommended = screen.findViewById(R.id.lv_pub_search);
        Backend.idleUntil(() -> recommended.getAdapter().getCount() > 0 && screen.findViewById(R.id.lo_tab).isShown());

        screen.findViewById(R.id.pub_map).performClick();
        // peek leaves the request queued for answer to consume later.
        CitySelectActivity cities = Backend.launch(shadowOf(screen).peekNextStartedActivityForResult().intent);
        ListView cityList = cities.findViewById(R.id.list);
        Backend.idleUntil(() -> cityList.getAdapter() != null);
        // City row 1 makes the bar read 北京; the list intent then carries city code 110100 for it.
        cityList.performItemClick(null, 1, 1);
        answer(screen, cities);
        assertEquals("北京", ((TextView) screen.findViewById(R.id.pub_map)).getText().toString());

        screen.findViewById(R.id.date_search_keywords_editText).performClick();
        HotelChannelSearchActivity keywords = Backend.launch(shadowOf(screen).peekNextStartedActivityForResult().intent);
        ViewGroup sections = keywords.findViewById(R.id.lo_hotel_search);
        Backend.idleUntil(() -> sections.getChildCount() > 0);
        // bt_search_one returns its keyword in the "hotel_search_filter" extra, and that keyword
        // becomes the FilterBean's keyword.
        keywords.findViewById(R.id.bt_search_one).performClick();
        String brand = answer(screen, keywords).getStringExtra("hotel_search_filter");

        screen.findViewById(R.id.pub_search).performClick();
        Intent list = shadowOf(screen).getNextStartedActivity();
        FilterBean hotel = list.<FilterBean>getParcelableArrayListExtra("filters").get(0);
        assertEquals("110100", hotel.getCity_code());
        assertEquals(brand, hotel.getKeyword());
        ProductFilterActivity hotels = Backend.launch(list);
        ListView rows = hotels.findViewById(R.id.lv_product1);
        // Waits for at least one data row beyond the footers.
        Backend.idleUntil(() -> rows.getAdapter().getCount() > rows.getFooterViewsCount());
        ProductList first = (ProductList) rows.getAdapter().getItem(0);
        assertTrue(first.getTitle().contains(brand) && first.getTitle().contains("北京"));

        rows.performItemClick(null, 0, 0);
        Intent info = shadowOf(hotels).getNextStartedActivity();
        assertEquals(first.getId(), info.getStringExtra("id"));
        // The detail intent copies "start_date" from the list intent, so the dates travel from
        // search to detail.
        assertEquals(list.getStringExtra("start_date"), info.getStringExtra("start_date"));
    }

    @Test
    public void withNoPositionTheLocateButtonSaysLocatingFailed() throws Exception {
        // No position is set here, so the toast starts with the locating-failed text and the city
        // bar keeps 西安.
        HotelSearchActivity screen = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), HotelSearchActivity.class));
        Backend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("定位失败"));
        assertEquals("西安", ((TextView) screen.findViewById(R.id.pub_map)).getText().toString());
    }

    @Test
    public void aTabListsTheHotelsOfItsIds() throws Exception {
        HotelSearchActivity screen = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), HotelSearchActivity.class));
        ListView hotels = screen.findViewById(R.id.lv_pub_search);
        Backend.idleUntil(() -> screen.findViewById(R.id.lo_tab).isShown() && hotels.getAdapter().getCount() > 0);
        // Tab 1 is labelled 五星; clicking it replaces the recommended list with 6 hotels, the first
        // of which has 三亚 in its title.
        assertEquals("五星", ((TextView) screen.findViewById(R.id.tv_hotel_search_tab1)).getText().toString());
        screen.findViewById(R.id.lo_hotel_search_tab1).performClick();
        Backend.idleUntil(() -> hotels.getAdapter().getCount() == 6);
        assertTrue(((ProductList) hotels.getAdapter().getItem(0)).getTitle().contains("三亚"));
    }

    @Test
    public void theHotelListsSearchBarReloadsItWithTheKeywordTyped() throws Exception {
        HotelSearchActivity search = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), HotelSearchActivity.class));
        // Searching only after 西安 is shown sends the list that city.
        Backend.idleUntil(() -> "西安".equals(((TextView) search.findViewById(R.id.pub_map)).getText().toString()));
        search.findViewById(R.id.pub_search).performClick();
        ProductFilterActivity hotels = Backend.launch(shadowOf(search).getNextStartedActivity());
        ((View) hotels.findViewById(R.id.tv_keyword).getParent()).performClick();
        HotelChannelSearchActivity keywords = Backend.launch(shadowOf(hotels).peekNextStartedActivityForResult().intent);
        EditText input = keywords.findViewById(R.id.et_search);
        input.setText("如家");
        // The IME search action returns the typed keyword. After answer, the list reloads with 2
        // rows and the bar shows that keyword.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        answer(hotels, keywords);

        ListView rows = hotels.findViewById(R.id.lv_product1);
        Backend.idleUntil(() -> rows.getAdapter().getCount() - rows.getFooterViewsCount() == 2);
        assertTrue(((ProductList) rows.getAdapter().getItem(1)).getTitle().startsWith("如家酒店(西安"));
        assertEquals("如家", ((TextView) hotels.findViewById(R.id.tv_keyword)).getText().toString());
    }
}
