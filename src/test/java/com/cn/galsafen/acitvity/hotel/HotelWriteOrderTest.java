/*
 * One Robolectric test fills HotelWriteOrderActivity for a logged-in user and checks the order the
 * server stores. The launch extras give a product, a price, check-in tomorrow and check-out two
 * days later. The test picks a room count from a popup window, sets a special request through
 * HotelSpecialActivity's result, enters the contact fields and submits. It then looks the order up
 * by the id passed to PayActivity and compares quantity, special request and amount with the total
 * the screen shows.
 */
package com.cn.galsafen.acitvity.hotel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import com.cn.caldedor.R;
import com.cn.galsafen.acitvity.PayActivity;
import com.cn.galsafen.acitvity.scenic.WriteOrderTest;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.Backend;

/** Two rooms for two nights with a special request, priced as the server prices them. */
@RunWith(RobolectricTestRunner.class)
public class HotelWriteOrderTest {
    @Rule public Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        Backend.allowPermissions();
    }

    @Test
    public void twoRoomsForTwoNightsAreStoredAtTheShownPrice() throws Exception {
        backend.loginAs("13800000012");
        LocalDate in = LocalDate.now().plusDays(1);
        HotelWriteOrderActivity a = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), HotelWriteOrderActivity.class)
                .putExtra("product_id", "1021").putExtra("price_id", "1081")
                .putExtra("start_date", in.toString()).putExtra("end_date", in.plusDays(2).toString()));
        // A non-empty hotel name means the product has loaded, so the room and date controls work
        // on real data.
        Backend.idleUntil(() -> ((TextView) a.findViewById(R.id.hotel_name)).length() > 0);
        a.findViewById(R.id.rl_set_rooms_num).performClick();
        // The room count list lives in a PopupWindow, not a dialog, so it is read from the
        // application's latest popup window.
        ListView rooms = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_roomnum);
        // Position 1 in the room list is stored as quantity "2".
        rooms.performItemClick(null, 1, 0);
        a.findViewById(R.id.date_bar).performClick();
        Intent toSpecial = shadowOf(a).getNextStartedActivity();
        // Built and set up directly from the started intent, rather than through Backend.launch.
        HotelSpecialActivity special = Robolectric.buildActivity(HotelSpecialActivity.class, toSpecial).setup().get();
        ((TextView) special.findViewById(R.id.special)).setText("无烟房");
        special.findViewById(R.id.clean_cancel).performClick();
        // The same intent is passed back so the order screen matches the special request's result.
        shadowOf(a).receiveResult(toSpecial, shadowOf(special).getResultCode(), shadowOf(special).getResultIntent());
        ((TextView) a.findViewById(R.id.key_info)).setText("李四");
        ((TextView) a.findViewById(R.id.tel_num)).setText("13800000012");
        Thread.sleep(1100);
        a.findViewById(R.id.submit_order).performClick();
        Intent pay = Backend.nextStarted();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        JsonObject order = backend.server.orders.get(pay.getStringExtra("order_id"));
        assertEquals("2", order.get("quantity").getAsString());
        assertEquals("无烟房", order.get("special").getAsString());
        // The stored amount must equal, within 0.001, the total that WriteOrderTest.shown reads
        // from tv_pay_count2.
        assertEquals(WriteOrderTest.shown(a, R.id.tv_pay_count2), order.get("amount").getAsDouble(), 0.001);
    }
}
