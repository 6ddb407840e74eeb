/*
 * Books scenic tickets for product 1001 through WriteOrderActivity and checks the stored order,
 * the cash desk and the screen's quantity rules. Other order tests share open, contact and shown:
 * open launches the screen and waits for the product name, contact types a name and mobile, and
 * shown turns a price label into a number. The guest test reads its login code through the
 * SmsInbox rule and checks that placing the order also logs the user in.
 */
package com.cn.galsafen.acitvity.scenic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import com.cn.caldedor.R;
import com.cn.galsafen.acitvity.CalendarActivity;
import com.cn.galsafen.acitvity.PayActivity;
import com.google.gson.JsonObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import standin.Backend;
import com.cn.galsafen.acitvity.myGalsafen.SmsInbox;

/** A scenic ticket booked from the ticket list. */
@RunWith(RobolectricTestRunner.class)
public class WriteOrderTest {
    @Rule public Backend backend = new Backend();
    /**
     * Holds the codes the server sends, so the guest test can read the one sent to its mobile.
     */
    @Rule public SmsInbox sms = new SmsInbox();

    @Before
    public void setUp() throws Exception {
        Backend.allowPermissions();
    }

    /**
     * Product 1001 and price 40 are fixed, while type and priceId are passed through. The method
     * returns only once the product name label has text, which means the detail request has
     * answered.
     */
    public static WriteOrderActivity open(String type, String priceId) throws Exception {
        WriteOrderActivity a = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), WriteOrderActivity.class)
                .putExtra("type", type).putExtra("product_id", "1001").putExtra("price_id", priceId).putExtra("price", "40"));
        Backend.idleUntil(() -> ((TextView) a.findViewById(R.id.seckill_production_name)).length() > 0);
        return a;
    }

    /** The user fills in the contact; a second passes, so OrderManager's double-tap guard lets the next tap through. */
    public static void contact(android.app.Activity a) throws InterruptedException {
        Thread.sleep(1100);
        ((TextView) a.findViewById(R.id.et_peoplename)).setText("张三");
        ((TextView) a.findViewById(R.id.et_telenumber)).setText("13800000011");
    }

    /** The yuan amount a price label shows. */
    public static double shown(android.app.Activity a, int id) {
        // Strips everything except digits and dots before parsing, so "¥80.00" gives 80.0. A label
        // with no digits leaves an empty string, and parsing that throws NumberFormatException.
        return Double.parseDouble(((TextView) a.findViewById(id)).getText().toString().replaceAll("[^0-9.]", ""));
    }

    @Test
    public void aTicketForTomorrowIsStoredAndShownOnTheCashDesk() throws Exception {
        backend.loginAs("13800000011");
        WriteOrderActivity a = open("ticket", "1001");
        // The tomorrow button and then one plus tap give the two tickets stored below.
        a.findViewById(R.id.seckill_tomorrow_btn).performClick();
        a.findViewById(R.id.add).performClick();
        contact(a);
        a.findViewById(R.id.nextbtn).performClick();
        Intent pay = Backend.nextStarted();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        JsonObject order = backend.server.orders.get(pay.getStringExtra("order_id"));
        assertEquals("2", order.get("quantity").getAsString());
        assertEquals(shown(a, R.id.sum_price_textview), order.get("amount").getAsDouble(), 0.001);
        PayActivity desk = Backend.launch(pay);
        // The cash desk fills after its own request; the pay layout becoming visible marks it as
        // ready.
        Backend.idleUntil(() -> desk.findViewById(R.id.lineay_pay).isShown());
        assertEquals(order.get("title").getAsString(), ((TextView) desk.findViewById(R.id.tv_pay_title)).getText().toString());
        // The desk's total must equal the order screen's total, which is also the figure the
        // server stored.
        assertEquals(shown(a, R.id.sum_price_textview), shown(desk, R.id.tv_pay_totle_price), 0.001);
    }

    @Test
    public void aGuestLogsInWithTheSmsCodeInsideTheOrder() throws Exception {
        WriteOrderActivity a = open("ticket", "1001");
        a.findViewById(R.id.seckill_tomorrow_btn).performClick();
        ((TextView) a.findViewById(R.id.et_peoplename)).setText("张三");
        ((TextView) a.findViewById(R.id.et_telenumber)).setText("13800000021");
        // Logged out, the first tap asks for a code instead, and focus moves to the code field.
        a.findViewById(R.id.nextbtn).performClick();
        assertTrue(a.findViewById(R.id.et_vertifycode).hasFocus());
        // Requesting a code makes the server send a fast_login code, which SmsInbox hands back.
        a.findViewById(R.id.tv_getvertify).performClick();
        ((TextView) a.findViewById(R.id.et_vertifycode)).setText(sms.code("13800000021", "fast_login"));
        // The guard needs a full second since the last tap before this second tap on next will
        // count.
        Thread.sleep(1100);
        a.findViewById(R.id.nextbtn).performClick();
        Intent pay = Backend.nextStarted();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("13800000021", backend.server.orders.get(pay.getStringExtra("order_id")).get("mobile").getAsString());
        // The login persists: the mobile is saved as username in the mData preferences.
        assertEquals("13800000021", a.getSharedPreferences("mData", 0).getString("username", ""));
    }

    @Test
    public void aGroupTicketDatedInTheCalendarKeepsItsBoundsOnScreenAndOnTheServer() throws Exception {
        backend.loginAs("13800000011");
        WriteOrderActivity a = open("group_ticket", "1004");
        // A group ticket starts at its minimum of two, so minus is refused with the toast.
        a.findViewById(R.id.minius).performClick();
        assertEquals("购买张数不能少于2", ShadowToast.getTextOfLatestToast());
        // The more-dates button opens CalendarActivity, and its result is supplied by hand with a
        // day five days ahead.
        a.findViewById(R.id.seckill_moredate_btn).performClick();
        Intent calendar = shadowOf(a).getNextStartedActivity();
        assertEquals(CalendarActivity.class.getName(), calendar.getComponent().getClassName());
        String day = java.time.LocalDate.now().plusDays(5).toString();
        shadowOf(a).receiveResult(calendar, 0, new Intent().putExtra("CALENDAR_VIEW", day));
        // startsWith allows the label to carry more text after the date.
        assertTrue(((TextView) a.findViewById(R.id.seckill_usedate)).getText().toString().startsWith(day));
        contact(a);
        // After the screen has loaded, the server raises the least of product 1001's fourth ticket
        // to 3. The tap on next must then show that new minimum in a dialog.
        backend.server.product("1001").getAsJsonArray("tickets").get(3).getAsJsonObject().addProperty("least", 3);
        a.findViewById(R.id.nextbtn).performClick();
        Backend.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("购买数量不能少于3", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The refused order was never stored.
        assertTrue(backend.server.orders.isEmpty());
    }
}
