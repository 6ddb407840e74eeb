/*
 * Robolectric tests that drive ProductFilterActivity against the Backend rule's server. Each test
 * launches the screen with a one-element "filters" list, waits with Backend.idleUntil for
 * server-fed rows or views, and then acts through a filter bar's popup dialog, list selection or
 * clicks. The helpers open, choose, rows and price are shared by the tests. rows leaves footer
 * views out of its count, so a paging footer never counts as a product. The tests cover price
 * sorting, paged loading up to a total, the empty-result chip, the request shapes the server
 * receives, route destinations, and the error page's retry.
 */
package com.cn.galsafen.acitvity.filterProduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import com.cn.caldedor.R;
import com.cn.galsafen.acitvity.route.RouteInfoActivity;
import com.cn.galsafen.acitvity.scenic.ScenicInfoActivity;
import com.cn.jalnenex.fresh.FilterBean;
import com.cn.jalnenex.fresh.ProductList;
import com.cn.prirarel.paginglistview.PagingListView;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import standin.StandInServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import standin.Backend;

/** A filtered product list: paging, sorting, the empty state's chips, opening an item. */
@RunWith(RobolectricTestRunner.class)
public class ProductFilterTest {
    @Rule public Backend backend = new Backend();

    /**
     * Null arguments go to the setters unchanged, so a test can leave the route type or keyword
     * unset; the screen reads the list under the "filters" extra.
     */
    static ProductFilterActivity open(String type, String routeType, String keyword) throws Exception {
        FilterBean bean = new FilterBean();
        bean.setType(type);
        bean.setRoute_type(routeType);
        bean.setKeyword(keyword);
        ArrayList<FilterBean> filters = new ArrayList<>();
        filters.add(bean);
        return Backend.launch(new Intent(RuntimeEnvironment.getApplication(), ProductFilterActivity.class)
                .putParcelableArrayListExtra("filters", filters));
    }

    /**
     * Needs the bar's click to show its dialog at once, since getLatestDialog would otherwise
     * return an older dialog or null. A real row view from the adapter is passed, with row used as
     * both position and id.
     */
    static void choose(ProductFilterActivity screen, int bar, int row) {
        screen.findViewById(bar).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ListView rows = popup.findViewById(R.id.lv_filter_item);
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
    }

    /**
     * Counts data rows only: for example, 9 adapter items with one footer give 8. A list with no
     * adapter yet counts 0, so idleUntil polls can start before the first load.
     */
    static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /**
     * The min_price string of the row's ProductList is parsed as a double so prices can be
     * compared numerically.
     */
    static double price(PagingListView list, int row) {
        return Double.parseDouble(((ProductList) list.getAdapter().getItem(row)).getMin_price());
    }

    @Test
    public void sortingByPriceReloadsCheapestFirstAndARowOpensItsRoute() throws Exception {
        // With route type "around" the first load holds 8 rows.
        ProductFilterActivity screen = open("route", "around", null);
        PagingListView list = screen.findViewById(R.id.lv_product1);
        Backend.idleUntil(() -> rows(list) == 8);
        // Row 1 of the fourth bar's popup is the ascending-price sort. The wait needs its label on
        // tv_filter4, a full reload of 8 rows, and a first price no higher than the last.
        choose(screen, R.id.ll_filter4, 1);
        Backend.idleUntil(() -> ((TextView) screen.findViewById(R.id.tv_filter4)).getText().equals("价格由低到高")
                && rows(list) == 8 && price(list, 0) <= price(list, 7));

        // A null view is enough for the click; the started intent must target RouteInfoActivity
        // and carry the row's product id as "id".
        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(RouteInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(((ProductList) list.getAdapter().getItem(0)).getId(), detail.getStringExtra("id"));
    }

    @Test
    public void scrollingToTheEndLoadsPagesUntilTheTotalIsShown() throws Exception {
        ProductFilterActivity screen = open("route", null, null);
        PagingListView list = screen.findViewById(R.id.lv_product1);
        // The first page holds 10 rows.
        Backend.idleUntil(() -> rows(list) == 10);
        // Selecting past the last row asks for the next page. Page 2 brings the count to 20, and
        // page 3 to 24, so the last page adds only 4.
        for (int page = 2; page <= 3; page++) {
            list.setSelection(rows(list));
            // shown is declared inside the loop so each lambda captures a fixed value.
            int shown = page == 3 ? 24 : 20;
            Backend.idleUntil(() -> rows(list) == shown);
        }
        // One more scroll after the total is reached must still leave 24 rows, so no further page
        // is appended.
        list.setSelection(rows(list));
        Backend.idleUntil(() -> true);
        assertEquals(24, rows(list));
    }

    @Test
    public void aThemeWithNoResultShowsItsChipWhichRemovesIt() throws Exception {
        // A scenic search by keyword yields one row, and the third filter bar must be visible
        // before it can be chosen.
        ProductFilterActivity screen = open("scenic", null, "大雁塔");
        PagingListView list = screen.findViewById(R.id.lv_product1);
        Backend.idleUntil(() -> rows(list) == 1);
        Backend.idleUntil(() -> screen.findViewById(R.id.ll_filter3).isShown());
        // Row 2 of the theme bar leaves no results, so the chip tv_del_filter1 and the tv_warn
        // message appear.
        choose(screen, R.id.ll_filter3, 2);
        TextView chip = screen.findViewById(R.id.tv_del_filter1);
        Backend.idleUntil(chip::isShown);
        assertEquals("无结果，请试着点选删除筛选条件", ((TextView) screen.findViewById(R.id.tv_warn)).getText().toString());

        // Clicking the chip removes that filter; the list shows again with its one row.
        chip.performClick();
        Backend.idleUntil(() -> list.isShown() && rows(list) == 1);
    }

    @Test
    public void theListSendsItsFilterInsideFilterAndTheOptionsFlatWithNewversionInTheQuery() throws Exception {
        // Vector's synchronized methods let the handlers append calls while the test polls size().
        List<StandInServer.Call> list = new Vector<>(), options = new Vector<>();
        // Both handlers record the call and answer with an empty JSON object, so this test checks
        // only what was sent.
        backend.server.on("search.travel.example/api/app/search/scenic/v1", c -> { list.add(c); return StandInServer.ok(new com.google.gson.JsonObject()); });
        backend.server.on("search.tours.example/api/app/search/scenic/filter/v1", c -> { options.add(c); return StandInServer.ok(new com.google.gson.JsonObject()); });
        ProductFilterActivity screen = open("scenic", null, "大雁塔");
        Backend.idleUntil(() -> list.size() == 1 && options.size() == 1);
        // The list request carries keyword and pageIndex as parameters, with pageIndex 1 for the
        // first page.
        assertEquals("大雁塔/1", list.get(0).param("keyword") + "/" + list.get(0).param("pageIndex"));
        // The list request nests the filter object under "filter" and sends newversion "2" as a
        // form field. The options request below instead has keyword at the top of its params and
        // newversion in the URL query.
        assertTrue(list.get(0).params.has("filter") && "2".equals(list.get(0).form.get("newversion")));
        assertEquals("大雁塔", options.get(0).params.get("keyword").getAsString());
        assertEquals("2", options.get(0).query.get("newversion"));

        // Row 2 of the sort bar triggers a second list request with field "price" and order
        // "desc".
        choose(screen, R.id.ll_filter4, 2);
        Backend.idleUntil(() -> list.size() == 2);
        assertEquals("price desc", list.get(1).param("field") + " " + list.get(1).param("order"));
    }

    @Test
    public void routeDestinationsArePickedWhenTheServerHasNoCitiesOfSomeTypes() throws Exception {
        // In this options answer, inland and surround have no cities, and abroad holds an
        // unlimited entry plus one country.
        backend.server.on("search.tours.example/api/app/search/route/filter/v1", c -> StandInServer.ok(com.google.gson.JsonParser.parseString(
                "{route_play_day:['不限'],route_theme:[],route_city:{inland:[],abroad:[{id:'',name:'不限'},{id:'9',name:'泰国'}],surround:[]}}")));
        ProductFilterActivity screen = open("route", null, null);
        // The click is retried inside the poll until the options have loaded and the bar opens a
        // PopupSelectDouble rather than some other dialog.
        Backend.idleUntil(() -> {
            screen.findViewById(R.id.ll_filter1).performClick();
            return ShadowDialog.getLatestDialog() instanceof com.cn.prirarel.PopupSelectDouble;
        });
        // Index 1 is chosen in the left list and then index 1 in the right; the bar then shows
        // that country's name.
        Dialog popup = ShadowDialog.getLatestDialog();
        ((ListView) popup.findViewById(R.id.lv_double_filter1)).performItemClick(null, 1, 1);
        ((ListView) popup.findViewById(R.id.lv_double_filter2)).performItemClick(null, 1, 1);
        assertEquals("泰国", ((TextView) screen.findViewById(R.id.tv_filter1)).getText().toString());

        // A second route screen with type "around" still loads its 8 rows under the same options
        // answer.
        ProductFilterActivity around = open("route", "around", null);
        PagingListView list = around.findViewById(R.id.lv_product1);
        Backend.idleUntil(() -> rows(list) == 8);
    }

    @Test
    public void aListTheServerRefusesShowsTheErrorPageWhoseButtonLoadsAgain() throws Exception {
        // Counts calls across handler invocations: the first gets failure code 500001, and every
        // later call gets one product.
        java.util.concurrent.atomic.AtomicInteger calls = new java.util.concurrent.atomic.AtomicInteger();
        backend.server.on("search.travel.example/api/app/search/self_drive/v1", c -> calls.incrementAndGet() == 1
                ? StandInServer.fail("500001", "busy")
                : StandInServer.ok(com.google.gson.JsonParser.parseString("{num:1,product:[{id:'1083',title:'秦岭环线自驾'}]}")));
        ProductFilterActivity screen = open("self_drive", null, null);
        // The failed first load shows the rl_net_error layout, and tv_refresh requests the list
        // again.
        Backend.idleUntil(() -> screen.findViewById(R.id.rl_net_error).isShown());
        screen.findViewById(R.id.tv_refresh).performClick();
        PagingListView list = screen.findViewById(R.id.lv_product1);
        Backend.idleUntil(() -> list.isShown() && rows(list) == 1);
    }
}
