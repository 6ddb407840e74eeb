/*
 * Books scenic-and-hotel flash sale 9007 through ScenicHotelSeckillWriteOrderActivity and checks
 * the stored order type and amount against the total the screen shows. The screen counts as loaded
 * once its check-in date is filled. The first ticket's date is then picked from the dialog's list,
 * before the contact is typed and the order is placed.
 */
package com.cn.galsafen.acitvity.scenicHotel;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowDialog;
import standin.Backend;

/** A scenic + hotel flash sale by play_id, with its ticket date picked. */
@RunWith(RobolectricTestRunner.class)
public class ScenicHotelSeckillWriteOrderTest {
    @Rule public Backend backend = new Backend();

    @Test
    public void theFlashSalePackageIsStoredAtTheSalePrice() throws Exception {
        Backend.allowPermissions();
        backend.loginAs("13800000017");
        ScenicHotelSeckillWriteOrderActivity a = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), ScenicHotelSeckillWriteOrderActivity.class)
                .putExtra("type", "scenic_hotel").putExtra("play_id", "9007"));
        // The check-in date label gets text only after the sale's detail has loaded.
        Backend.idleUntil(() -> ((TextView) a.findViewById(R.id.tv_ticketandhotel_checkin_date)).length() > 0);
        ((ViewGroup) a.findViewById(R.id.lo_ticketandhotel_ticket)).getChildAt(0).findViewById(R.id.tv_ticketandhotel_ticket_date).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_ticketandhotel_pop)).performItemClick(null, 0, 0);
        // The ticket date has been picked as the first entry of the dialog list, and now the
        // contact is filled in so the order button is accepted.
        WriteOrderTest.contact(a);
        // With a date and a contact set, the order button goes straight to payment.
        a.findViewById(R.id.iv_ticketandhotel_order).performClick();
        Intent pay = Backend.nextStarted();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        JsonObject order = backend.server.orders.get(pay.getStringExtra("order_id"));
        assertEquals("scenic_hotel", order.get("order_type").getAsString());
        // The stored amount must equal the total label, to within a thousandth of a yuan.
        assertEquals(WriteOrderTest.shown(a, R.id.tv_total_price), order.get("amount").getAsDouble(), 0.001);
    }
}
