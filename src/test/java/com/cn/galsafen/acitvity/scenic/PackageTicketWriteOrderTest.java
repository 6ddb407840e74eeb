/*
 * Books package 1093 of three tickets through SeckillWriteOrderTest.appToOrder, which starts
 * PackageTicketWriteOrderActivity from the web page bridge. It checks the order both on the server
 * and in the detail screen. orderOfThreeTickets logs in, launches the screen and waits for the
 * ticket list adapter, and the tests then drive each row's quantity and date controls. Dates come
 * back by hand as CALENDAR_VIEW results, because the calendar screen is only captured, never run.
 */
package com.cn.galsafen.acitvity.scenic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.cn.caldedor.R;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.Backend;

/** A package of three tickets, each with its own quantity and date, booked from the H5 AppToOrder and shown so in its detail. */
@RunWith(RobolectricTestRunner.class)
public class PackageTicketWriteOrderTest {
    @Rule public Backend backend = new Backend();

    /**
     * Reads a label's text from a row; used for both ticket rows and detail rows.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private PackageTicketWriteOrderActivity orderOfThreeTickets() throws Exception {
        Backend.allowPermissions();
        backend.loginAs("13800000019");
        PackageTicketWriteOrderActivity a = Backend.launch(SeckillWriteOrderTest.appToOrder(
                "{\"type\":\"package_ticket\",\"product_id\":\"1093\",\"price_id\":\"1093\"}"));
        ListView tickets = a.findViewById(R.id.lv_package_ticket);
        Backend.idleUntil(() -> tickets.getAdapter() != null);
        return a;
    }

    @Test
    public void eachTicketKeepsItsQuantityAndDateUpToTheOrderDetail() throws Exception {
        PackageTicketWriteOrderActivity a = orderOfThreeTickets();
        ListView tickets = a.findViewById(R.id.lv_package_ticket);
        // getView with a null convertView builds a fresh row, but its plus still changes ticket 0,
        // which the detail later shows as two.
        tickets.getAdapter().getView(0, null, tickets).findViewById(R.id.add).performClick(); // 2 + 1 + 1
        for (int i = 0; i < 3; i++) {
            // Each row's date control starts the calendar. The reply is tomorrow plus i days, so
            // each ticket gets its own date.
            tickets.getAdapter().getView(i, null, tickets).findViewById(R.id.ll1).performClick();
            Intent calendar = Backend.nextStarted();
            shadowOf(a).receiveResult(calendar, 0, new Intent().putExtra("CALENDAR_VIEW", LocalDate.now().plusDays(1 + i).toString()));
        }
        WriteOrderTest.contact(a);
        // A package order goes to GroupTicketOrderInfoActivity, not to payment.
        a.findViewById(R.id.tv_package_submit).performClick();
        Intent detail = Backend.nextStarted();
        assertEquals(GroupTicketOrderInfoActivity.class.getName(), detail.getComponent().getClassName());
        JsonObject order = backend.server.orders.get(detail.getStringExtra("order_id"));
        assertEquals("package_ticket", order.get("order_type").getAsString());
        assertEquals(WriteOrderTest.shown(a, R.id.tv_package_total), order.get("amount").getAsDouble(), 0.001);
        // Launching the detail loads the order again, and its ticket rows appear once the server
        // replies.
        LinearLayout rows = Backend.launch(detail).findViewById(R.id.lo_ticketandhotel_pay_ticketInfo);
        Backend.idleUntil(() -> rows.getChildCount() == 3);
        for (int i = 0; i < 3; i++) {
            // Row 0 shows two tickets and the other rows one each. The dates run tomorrow, the day
            // after, and the day after that.
            assertEquals(i == 0 ? "2张" : "1张", text(rows.getChildAt(i), R.id.tv_ticketandhotel_pay_ticlet_num));
            assertEquals(LocalDate.now().plusDays(1 + i).toString(), text(rows.getChildAt(i), R.id.tv_ticketandhotel_pay_ticlet_time));
        }
    }

    @Test
    public void aRecycledRowShowsNoDateOfTheTicketBeforeIt() throws Exception {
        PackageTicketWriteOrderActivity a = orderOfThreeTickets();
        ListView tickets = a.findViewById(R.id.lv_package_ticket);
        tickets.getAdapter().getView(0, null, tickets).findViewById(R.id.ll1).performClick();
        shadowOf(a).receiveResult(Backend.nextStarted(), 0, new Intent().putExtra("CALENDAR_VIEW", LocalDate.now().plusDays(1).toString()));
        // Row 0 is rebuilt so it shows its date, then passed as convertView for ticket 1. Ticket 1
        // has no date, so its label must be empty rather than keep the date left in the view.
        View row = tickets.getAdapter().getView(0, null, tickets);
        assertEquals(LocalDate.now().plusDays(1).toString(), text(row, R.id.gotime1));
        assertEquals("", text(tickets.getAdapter().getView(1, row, tickets), R.id.gotime1));
    }
}
