/*
 * Drives the booking screen against the Backend rule and checks where the order result leads.
 * bookTomorrow opens the ticket booking page, picks tomorrow, fills in the contact and submits.
 * Each test then reads the started activity, the server's recorded orders and coupons, or the
 * latest toast.
 */
package com.cn.beldelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import com.cn.caldedor.R;
import com.cn.galsafen.acitvity.scenic.TicketOrderInfoActivity;
import com.cn.galsafen.acitvity.scenic.WriteOrderActivity;
import com.cn.galsafen.acitvity.scenic.WriteOrderTest;
import com.google.gson.JsonObject;
import java.time.Duration;
import java.time.LocalDate;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.Backend;
import standin.StandInServer;

/** After booking, the order result is polled; it leads to the pay or the detail screen. */
@RunWith(RobolectricTestRunner.class)
public class OrderPollingTest {
    @Rule public Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        Backend.allowPermissions();
        backend.loginAs("13800000014");
    }

    private WriteOrderActivity bookTomorrow() throws Exception {
        WriteOrderActivity a = WriteOrderTest.open("ticket", "1001");
        a.findViewById(R.id.seckill_tomorrow_btn).performClick();
        WriteOrderTest.contact(a);
        a.findViewById(R.id.nextbtn).performClick();
        return a;
    }

    @Test
    public void aZeroOrderOpensItsDetailWithTheCouponUsedAndCodesIssued() throws Exception {
        JsonObject rule = new JsonObject();
        rule.addProperty("rule_id", "T1");
        rule.addProperty("title", "门票全免券");
        // Saturday and Sunday are 6 and 7 in getDayOfWeek, so the coupon covers 50 at weekends and
        // 40 on weekdays, the whole price.
        rule.addProperty("amount", LocalDate.now().plusDays(1).getDayOfWeek().getValue() >= 6 ? "50" : "40"); // tomorrow's ticket price
        rule.addProperty("usetype", "1");
        JsonObject coupon = backend.server.giveCoupon("13800000014", rule);
        WriteOrderActivity a = bookTomorrow();
        Intent next = Backend.nextStarted();
        assertEquals(TicketOrderInfoActivity.class.getName(), next.getComponent().getClassName());
        JsonObject order = backend.server.orders.get(next.getStringExtra("order_id"));
        // A fully covered price makes a zero order: amount 0.00, the coupon marked used and one
        // entry held under codes.
        assertEquals("Y", order.get("zero_order").getAsString());
        assertEquals("0.00", order.get("amount").getAsString());
        assertEquals(0, WriteOrderTest.shown(a, R.id.sum_price_textview), 0.001);
        assertEquals("used", coupon.get("status").getAsString());
        assertEquals(1, backend.server.held("13800000014", "codes").size());
    }

    @Test
    public void anOrderStillProcessingAfterFourPollsShowsTheMessage() throws Exception {
        // Every result poll is answered with code 100005 and the processing message, so polling
        // never ends in success.
        backend.server.on("trade.tripshop.example/app/order/result", call -> StandInServer.fail("100005", "订单处理中"));
        bookTomorrow();
        // 80 steps of 100 ms move the main looper on 8 seconds; each 20 ms real sleep gives other
        // threads time to post back.
        for (int i = 0; i < 80; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals("订单处理中", ShadowToast.getTextOfLatestToast());
        // No screen opens when processing never finishes.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
