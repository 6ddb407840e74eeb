package com.cn.galsafen.acitvity.scenic;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;
import com.cn.caldedor.R;
import com.cn.galsafen.acitvity.PayActivity;
import com.google.gson.JsonObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.Backend;
import standin.Bookings;

/** J11: a scenic ticket booked from the ticket list. */
@RunWith(RobolectricTestRunner.class)
public class WriteOrderTest {
    @Rule public Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        Backend.allowPermissions();
        Bookings.calendar(backend.server);
    }

    public static WriteOrderActivity open(String type, String priceId) throws Exception {
        WriteOrderActivity a = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), WriteOrderActivity.class)
                .putExtra("type", type).putExtra("product_id", "1001").putExtra("price_id", priceId).putExtra("price", "40"));
        Backend.idleUntil(() -> ((TextView) a.findViewById(R.id.seckill_production_name)).length() > 0);
        return a;
    }

    public static void contact(android.app.Activity a) {
        ((TextView) a.findViewById(R.id.et_peoplename)).setText("张三");
        ((TextView) a.findViewById(R.id.et_telenumber)).setText("13800000011");
    }

    /** The yuan amount a price label shows. */
    public static double shown(android.app.Activity a, int id) {
        return Double.parseDouble(((TextView) a.findViewById(id)).getText().toString().replaceAll("[^0-9.]", ""));
    }

    @Test
    public void aTicketForTomorrowIsStoredAndPaid() throws Exception {
        backend.loginAs("13800000011");
        WriteOrderActivity a = open("ticket", "1001");
        a.findViewById(R.id.seckill_tomorrow_btn).performClick();
        a.findViewById(R.id.add).performClick();
        contact(a);
        a.findViewById(R.id.nextbtn).performClick();
        Intent pay = Backend.nextStarted();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        JsonObject order = backend.server.orders.get(pay.getStringExtra("order_id"));
        assertEquals("2", order.get("quantity").getAsString());
        assertEquals(shown(a, R.id.sum_price_textview), order.get("amount").getAsDouble(), 0.001);
    }
}
