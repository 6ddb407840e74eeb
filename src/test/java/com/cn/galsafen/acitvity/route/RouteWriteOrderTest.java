/*
 * Books route 1045 for two adults and a child through RouteWriteOrderActivity, then picks the
 * travellers on OrderContactsActivity. It checks that the server order holds three travellers at
 * the total the order screen showed. setUp seeds three stored travellers for the logged-in mobile,
 * each written as name/ID/type, so the contacts list has rows to pick.
 */
package com.cn.galsafen.acitvity.route;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import com.cn.caldedor.R;
import com.cn.galsafen.acitvity.OrderContactsActivity;
import com.cn.galsafen.acitvity.PayActivity;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import standin.Backend;
import standin.Bookings;

/** A route for two adults and a child, whose ID cards are picked on the contacts screen. */
@RunWith(RobolectricTestRunner.class)
public class RouteWriteOrderTest {
    @Rule public Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        Backend.allowPermissions();
        backend.loginAs("13800000013");
        // Three stored travellers, one for each place booked below.
        Bookings.travellers(backend.server, "13800000013", "王一/610101199001011234/1", "王二/610101199202021234/1", "王小/610101201503031234/2");
    }

    @Test
    public void twoAdultsAndAChildWithTheirCardsAreStored() throws Exception {
        // A date three days from now. A Saturday or Sunday (getValue 6 or 7) gets 2000; any other
        // day gets 1800.
        LocalDate day = LocalDate.now().plusDays(3);
        String price = day.getDayOfWeek().getValue() >= 6 ? "2000" : "1800"; // the detail page's calendar price
        RouteWriteOrderActivity a = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), RouteWriteOrderActivity.class)
                .putExtra("product_id", "1045").putExtra("price_id", "1129").putExtra("start_date", day.toString())
                .putExtra("price", price).putExtra("children_price", "900"));
        Backend.idleUntil(() -> ((TextView) a.findViewById(R.id.name)).length() > 0);
        // Together with the starting adult, one plus tap and one child-plus tap make the three
        // places.
        a.findViewById(R.id.add).performClick();
        a.findViewById(R.id.childadd).performClick();
        ((TextView) a.findViewById(R.id.et_peoplename)).setText("王一");
        ((TextView) a.findViewById(R.id.et_telenumber)).setText("13800000013");
        // Waits out the tap guard before each tap on the order button.
        Thread.sleep(1100);
        a.findViewById(R.id.travel_order).performClick();
        // The first tap is refused with the booking-notice dialog because the agreement box is not
        // ticked.
        assertEquals("请阅读并勾选预订须知", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        a.findViewById(R.id.iv_accept_agreement).performClick();
        Thread.sleep(1100);
        a.findViewById(R.id.travel_order).performClick();
        // Once the agreement is accepted, the order button goes to the contacts screen, not
        // straight to payment.
        Intent contacts = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderContactsActivity.class.getName(), contacts.getComponent().getClassName());
        OrderContactsActivity c = Backend.launch(contacts);
        ListView list = c.findViewById(R.id.lv_add_people);
        // There are four rows: the three seeded travellers, and a fourth row that places the order
        // when tapped after the picks.
        Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        // Tapping each traveller once selects it.
        for (int i = 0; i < 3; i++) list.performItemClick(null, i, 0);
        Thread.sleep(1100);
        list.performItemClick(null, 3, 0);
        Intent pay = Backend.nextStarted();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        JsonObject order = backend.server.orders.get(pay.getStringExtra("order_id"));
        assertEquals(3, order.getAsJsonArray("traveller").size());
        // The stored amount must match the total label on the order screen.
        assertEquals(com.cn.galsafen.acitvity.scenic.WriteOrderTest.shown(a, R.id.travel_order1), order.get("amount").getAsDouble(), 0.001);
    }
}
