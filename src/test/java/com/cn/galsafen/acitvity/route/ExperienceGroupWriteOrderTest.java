/*
 * Books experience package 1091 at price 1187 through ExperienceGroupWriteOrderActivity and checks
 * the order the server stores. open logs in, launches the screen and waits for the product name,
 * which marks the detail as loaded. submit fills in the contact, taps next and looks up the stored
 * order using the order id that the PayActivity intent carries.
 */
package com.cn.galsafen.acitvity.route;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;
import com.cn.caldedor.R;
import com.cn.galsafen.acitvity.PayActivity;
import com.cn.galsafen.acitvity.scenic.WriteOrderTest;
import com.google.gson.JsonObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.Backend;

/** An experience package for two, bought for its price date. */
@RunWith(RobolectricTestRunner.class)
public class ExperienceGroupWriteOrderTest {
    @Rule public Backend backend = new Backend();

    private ExperienceGroupWriteOrderActivity open() throws Exception {
        Backend.allowPermissions();
        backend.loginAs("13800000018");
        ExperienceGroupWriteOrderActivity a = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), ExperienceGroupWriteOrderActivity.class)
                .putExtra("type", "packet_group").putExtra("product_id", "1091").putExtra("price_id", "1187"));
        Backend.idleUntil(() -> ((TextView) a.findViewById(R.id.seckill_production_name)).length() > 0);
        return a;
    }

    private JsonObject submit(ExperienceGroupWriteOrderActivity a) throws Exception {
        WriteOrderTest.contact(a);
        Thread.sleep(1100);
        a.findViewById(R.id.nextbtn).performClick();
        Intent pay = Backend.nextStarted();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The pay intent's order_id is the key into the server's orders map.
        return backend.server.orders.get(pay.getStringExtra("order_id"));
    }

    @Test
    public void twoPlacesAreStoredAtTheShownPrice() throws Exception {
        ExperienceGroupWriteOrderActivity a = open();
        // One tap on plus, from the starting count, gives the two places stored below.
        a.findViewById(R.id.add).performClick();
        JsonObject order = submit(a);
        assertEquals("packetGroup", order.get("order_type").getAsString());
        assertEquals("2", order.get("quantity").getAsString());
        // The stored amount must equal the figure the total label shows, to within a thousandth of
        // a yuan.
        assertEquals(WriteOrderTest.shown(a, R.id.sum_price_textview), order.get("amount").getAsDouble(), 0.001);
    }

    @Test
    public void aPackageSoldFromTwoStartsAtTwoAndIsStoredSo() throws Exception {
        // Raising the first price's least to 2 before opening makes the screen start its count at
        // 2, so no plus tap is needed.
        backend.server.product("1091").getAsJsonArray("prices").get(0).getAsJsonObject().addProperty("least", 2);
        ExperienceGroupWriteOrderActivity a = open();
        assertEquals("2", ((TextView) a.findViewById(R.id.tv_totalDate)).getText().toString());
        assertEquals("2", submit(a).get("quantity").getAsString());
    }
}
