package com.cn.galsafen.acitvity.scenic;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;
import com.cn.caldedor.R;
import com.cn.galsafen.acitvity.PayActivity;
import com.google.gson.JsonObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.Backend;

/** J16: a flash-sale ticket opened by the H5 AppToOrder with play_id, limited to its most. */
@RunWith(RobolectricTestRunner.class)
public class SeckillWriteOrderTest {
    @Rule public Backend backend = new Backend();

    @Test
    public void twoFlashSaleTicketsAtMostAreStoredAtTheSalePrice() throws Exception {
        Backend.allowPermissions();
        backend.loginAs("13800000016");
        SeckillWriteOrderActivity a = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), SeckillWriteOrderActivity.class)
                .putExtra("type", "scenic").putExtra("play_id", "9001"));
        Backend.idleUntil(() -> ((TextView) a.findViewById(R.id.seckill_production_name)).length() > 0);
        a.findViewById(R.id.add).performClick();
        a.findViewById(R.id.add).performClick();
        assertEquals("购买张数不能超过2", ShadowToast.getTextOfLatestToast());
        WriteOrderTest.contact(a);
        a.findViewById(R.id.nextbtn).performClick();
        Intent pay = Backend.nextStarted();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        JsonObject order = backend.server.orders.get(pay.getStringExtra("order_id"));
        assertEquals("9001", order.get("play_id").getAsString());
        assertEquals("40.00", order.get("amount").getAsString());
    }
}
