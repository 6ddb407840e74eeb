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

/** J17: an experience package for two, bought for its price date. */
@RunWith(RobolectricTestRunner.class)
public class ExperienceGroupWriteOrderTest {
    @Rule public Backend backend = new Backend();

    @Test
    public void twoPlacesAreStoredAtTheShownPrice() throws Exception {
        Backend.allowPermissions();
        backend.loginAs("13800000018");
        ExperienceGroupWriteOrderActivity a = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), ExperienceGroupWriteOrderActivity.class)
                .putExtra("type", "packet_group").putExtra("product_id", "1091").putExtra("price_id", "1187"));
        Backend.idleUntil(() -> ((TextView) a.findViewById(R.id.seckill_production_name)).length() > 0);
        a.findViewById(R.id.add).performClick();
        WriteOrderTest.contact(a);
        Thread.sleep(1100);
        a.findViewById(R.id.nextbtn).performClick();
        Intent pay = Backend.nextStarted();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        JsonObject order = backend.server.orders.get(pay.getStringExtra("order_id"));
        assertEquals("packetGroup", order.get("order_type").getAsString());
        assertEquals("2", order.get("quantity").getAsString());
        assertEquals(WriteOrderTest.shown(a, R.id.sum_price_textview), order.get("amount").getAsDouble(), 0.001);
    }
}
