/*
 * Drives each product detail screen through Robolectric against the Backend rule, signed in as one
 * account, and checks the Intent that its booking tap starts. Each test opens a screen with an
 * "id" extra through open, waits with Backend.idleUntil for a view that appears only after the
 * data loads, taps a row or button, then takes the started Intent with next and asserts its target
 * class and extras. QrScanTest and ShareTest reuse the static helpers open and next. Expected
 * prices depend on the run date through weekend, so one test checks either the weekday or the
 * weekend price.
 */
package com.cn.galsafen.acitvity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.cn.caldedor.R;
import com.cn.galsafen.acitvity.hotel.HotelInfoActivity;
import com.cn.galsafen.acitvity.route.RouteInfoActivity;
import com.cn.galsafen.acitvity.scenic.ScenicInfoActivity;
import com.cn.galsafen.acitvity.scenicHotel.ScenicHotelInfoActivity;
import java.time.DayOfWeek;
import java.time.LocalDate;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import standin.Backend;

/** The four detail pages, each to its write-order screen with the extras it hands on. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {
    /**
     * The rule field must be public for JUnit; each test gets a fresh Backend, and its server is
     * what the other test classes seed and inspect.
     */
    @Rule public Backend backend = new Backend();

    @Before
    public void login() {
        // Every test in this class runs as this account.
        backend.loginAs("13800000001");
    }

    /**
     * Starts the screen with the product id as the "id" extra and returns the launched activity,
     * typed by the class passed in; the caller still has to wait for its data.
     */
    static <T extends Activity> T open(Class<T> screen, String id) throws Exception {
        return Backend.launch(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", id));
    }

    /**
     * Builds row i fresh from the adapter instead of taking a laid-out child, so it works on lists
     * Robolectric has not measured; the tests rely on clicks on its views reaching the screen.
     */
    static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /**
     * Takes the next Intent the application recorded as started; each call consumes one and
     * returns null when none is left, so call it once per expected start.
     */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * True on Saturday and Sunday; tests use it to choose which of two prices to expect, for
     * example 50 rather than 40 for the ticket when run on a Saturday.
     */
    static boolean weekend(LocalDate d) {
        return d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY;
    }

    @Test
    public void scenicTicketRowOpensTheTicketOrder() throws Exception {
        ScenicInfoActivity page = open(ScenicInfoActivity.class, "1001");
        View tickets = page.findViewById(R.id.list_2);
        // The ticket block becomes visible only once the data has loaded, so its visibility
        // signals that the rows exist.
        Backend.idleUntil(() -> tickets.getVisibility() == View.VISIBLE);
        assertEquals("大雁塔景区", ((TextView) page.findViewById(R.id.product_name)).getText().toString());
        // The book area inside the first ticket row is tapped, not the row itself.
        row(tickets.findViewById(R.id.lv_product1), 0).findViewById(R.id.ll_book_info).performClick();
        Intent order = next();
        assertEquals("com.cn.galsafen.acitvity.scenic.WriteOrderActivity", order.getComponent().getClassName());
        assertEquals("ticket", order.getStringExtra("type"));
        assertEquals("1001", order.getStringExtra("price_id"));
        assertEquals(weekend(LocalDate.now()) ? "50" : "40", order.getStringExtra("price"));
    }

    @Test
    public void scenicPackageTicketRowOpensThePackageOrder() throws Exception {
        ScenicInfoActivity page = open(ScenicInfoActivity.class, "1001");
        View combos = page.findViewById(R.id.list_3);
        Backend.idleUntil(() -> combos.getVisibility() == View.VISIBLE);
        View packageRow = row(combos.findViewById(R.id.lv_product1), 0);
        assertEquals("西安三景套票", ((TextView) packageRow.findViewById(R.id.tv_name)).getText().toString());
        packageRow.findViewById(R.id.ll_book_info).performClick();
        Intent order = next();
        assertEquals("com.cn.galsafen.acitvity.scenic.PackageTicketWriteOrderActivity", order.getComponent().getClassName());
        assertEquals("1093", order.getStringExtra("price_id"));
        // Launching the order screen from the same Intent shows that price_id 1093 leads to a
        // package of three parts.
        ListView parts = Backend.launch(order).findViewById(R.id.lv_package_ticket);
        Backend.idleUntil(() -> parts.getAdapter() != null && parts.getAdapter().getCount() == 3);
    }

    @Test
    public void hotelRoomOpensTheHotelOrderForTheStay() throws Exception {
        HotelInfoActivity page = open(HotelInfoActivity.class, "1021");
        ListView rooms = page.findViewById(R.id.lv_pubinfo_hotels);
        // Waits for both rooms; row 1 is the second room, whose click opens a dialog holding the
        // buy button.
        Backend.idleUntil(() -> rooms.getAdapter() != null && rooms.getAdapter().getCount() == 2);
        rooms.performItemClick(row(rooms, 1), 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_room_info_buy).performClick();
        Intent order = next();
        assertEquals("com.cn.galsafen.acitvity.hotel.HotelWriteOrderActivity", order.getComponent().getClassName());
        assertEquals("1082", order.getStringExtra("price_id"));
        // The stay ends one day after the run day.
        assertEquals(LocalDate.now().plusDays(1).toString(), order.getStringExtra("end_date"));
    }

    @Test
    public void routeDatePickedInTheCalendarOpensTheRouteOrder() throws Exception {
        RouteInfoActivity page = open(RouteInfoActivity.class, "1045");
        View date = page.findViewById(R.id.travel_time_layout);
        // The travel-date row gets its click listener only after the route data has arrived.
        Backend.idleUntil(() -> date.hasOnClickListeners());
        // A short real sleep and then one idle pass give background work time to post to the main
        // looper before the tap.
        Thread.sleep(300);
        Backend.idleUntil(() -> true);
        date.performClick();
        Intent calendar = next();
        assertEquals(CalendarActivity.class.getName(), calendar.getComponent().getClassName());
        LocalDate day = LocalDate.now().plusDays(3);
        // Hands the page the calendar's reply as if CalendarActivity had returned, with result
        // code 0 and the chosen day in ISO form under CALENDAR_VIEW; the page then starts the
        // route order on its own.
        shadowOf(page).receiveResult(calendar, 0, new Intent().putExtra("CALENDAR_VIEW", day.toString()));
        Intent order = next();
        assertEquals("com.cn.galsafen.acitvity.route.RouteWriteOrderActivity", order.getComponent().getClassName());
        // The adult price depends on whether the picked day, today plus three, falls on a weekend;
        // the child price does not.
        assertEquals(weekend(day) ? "2000" : "1800", order.getStringExtra("price"));
        assertEquals("900", order.getStringExtra("children_price"));
    }

    @Test
    public void scenicHotelBookOpensItsOrderUnlessClosed() throws Exception {
        ScenicHotelInfoActivity page = open(ScenicHotelInfoActivity.class, "1069");
        ListView list = page.findViewById(R.id.list);
        // Row 0 of the outer list is not used; row 1 holds the nested combo list.
        Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        ListView combos = row(list, 1).findViewById(R.id.lv_scenic_hotel);
        row(combos, 0).findViewById(R.id.sale).performClick();
        Intent order = next();
        assertEquals("com.cn.galsafen.acitvity.scenicHotel.ScenicHotelWriteOrderActivity", order.getComponent().getClassName());
        assertEquals("1153", order.getStringExtra("price_id"));
    }

    @Test
    public void scenicPicturesMapAndNoticesOpen() throws Exception {
        ScenicInfoActivity page = open(ScenicInfoActivity.class, "1001");
        View tickets = page.findViewById(R.id.list_2);
        Backend.idleUntil(() -> tickets.getVisibility() == View.VISIBLE);
        ((View) page.findViewById(R.id.product_name).getParent()).performClick();
        assertEquals(2, Backend.launch(next()).getIntent().getStringArrayListExtra("images").size());
        page.findViewById(R.id.rl_navi).performClick();
        Activity map = Backend.launch(next());
        assertEquals("scenic", map.getIntent().getStringExtra("from"));
        page.findViewById(R.id.ll_traffic).performClick();
        Intent notice = next();
        assertEquals(WebviewActivity.class.getName(), notice.getComponent().getClassName());
        // The traffic notice opens a web page whose URL carries the same product id.
        assertEquals("http://s.shop.example/h5/scenic/traffic?id=1001", notice.getStringExtra("url"));
        // Launched to check that the web screen starts with that URL without throwing.
        Backend.launch(notice);
    }
}
