/*
 * Drives the scenic-plus-hotel order screen against the Backend rule's server for a logged-in
 * user. The test fills name and phone and then submits three times, and each submit shows the next
 * missing choice. The first submit toasts the check-in-date prompt and opens a calendar, whose
 * answer is fed back as an activity result. The second asks for the ticket date, which is picked
 * from the dialog's list. The third starts PayActivity, and the stored order found by its order_id
 * extra must carry the chosen check-in date and the total shown on screen.
 */
package com.cn.galsafen.acitvity.scenicHotel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.Backend;

/** A scenic + hotel package; the check-in date is asked for before the ticket date. */
@RunWith(RobolectricTestRunner.class)
public class ScenicHotelWriteOrderTest {
    @Rule public Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        Backend.allowPermissions();
        backend.loginAs("13800000015");
    }

    /** The user taps submit a moment later (past the double-tap guard), with the answers that came meanwhile shown. */
    static void submit(Activity a) throws InterruptedException {
        // The sleep passes real time, and idling only afterwards delivers everything posted during
        // the sleep before the click lands.
        Thread.sleep(1100);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        a.findViewById(R.id.iv_ticketandhotel_order).performClick();
    }

    @Test
    public void checkInThenTicketDateThenThePackageIsStored() throws Exception {
        ScenicHotelWriteOrderActivity a = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), ScenicHotelWriteOrderActivity.class)
                .putExtra("product_id", "1069").putExtra("price_id", "1153").putExtra("price", "380"));
        // A non-empty title is the sign that the product has loaded, so the form is filled only
        // after the load.
        Backend.idleUntil(() -> ((TextView) a.findViewById(R.id.tv_ticketandhotel_title)).length() > 0);
        ((TextView) a.findViewById(R.id.et_peoplename)).setText("赵五");
        ((TextView) a.findViewById(R.id.et_telenumber)).setText("13800000015");
        submit(a);
        assertEquals("请选择入住日期", ShadowToast.getTextOfLatestToast());
        Intent calendar = shadowOf(a).getNextStartedActivity();
        // The date goes back as ISO text two days ahead, and the same string is compared with the
        // stored in_date at the end.
        shadowOf(a).receiveResult(calendar, 0, new Intent().putExtra("CALENDAR_VIEW", LocalDate.now().plusDays(2).toString()));
        submit(a);
        assertEquals("请选择门票日期", ShadowToast.getTextOfLatestToast());
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_ticketandhotel_pop)).performItemClick(null, 1, 0);
        submit(a);
        Intent pay = Backend.nextStarted();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        JsonObject order = backend.server.orders.get(pay.getStringExtra("order_id"));
        assertEquals(LocalDate.now().plusDays(2).toString(), order.get("in_date").getAsString());
        // The amount the server stored must equal the total the screen showed, within 0.001.
        assertEquals(WriteOrderTest.shown(a, R.id.tv_total_price), order.get("amount").getAsDouble(), 0.001);
    }
}
