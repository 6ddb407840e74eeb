/*
 * Covers the ticket orders list and the coupon picker. Each test first seeds backend.server
 * directly, with an order in orders or a coupon given via giveCoupon. It then checks what the
 * screen shows or returns.
 */
package com.cn.caldedor;

import static com.cn.caldedor.OldMyPageTest.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.Backend;

/** Orders by type and coupons picked for an order (209). */
@RunWith(RobolectricTestRunner.class)
public class OldOrdersTest {
    @Rule public Backend backend = new Backend();

    @Test
    public void ticketOrdersListTheUsersOrders() throws Exception {
        backend.loginAs("13800000014");
        // Builds a scenic order for the logged-in number with status 2 and an empty traveller
        // array, and stores it under its own id. Status 2 must be shown as the status text
        // asserted below.
        JsonObject order = new JsonObject();
        order.addProperty("order_id", "77");
        order.addProperty("mobile", "13800000014");
        order.addProperty("order_type", "scenic");
        order.addProperty("title", "大雁塔成人票");
        order.addProperty("amount", "80.00");
        order.addProperty("status", "2");
        order.add("traveller", new JsonArray());
        backend.server.orders.put("77", order);
        ActivityMyjuntu_Myorder kinds = open(ActivityMyjuntu_Myorder.class);
        // On the order-kinds screen, the dest view opens the ticket order list.
        kinds.findViewById(R.id.dest).performClick();
        Activity_MyOrderTicket list = Backend.launch(shadowOf(kinds).getNextStartedActivity());
        LinearLayout rows = list.findViewById(R.id.roomall);
        Backend.idleUntil(() -> rows.getChildCount() > 0);
        assertEquals("大雁塔成人票", ((TextView) rows.getChildAt(0).findViewById(R.id.item_name)).getText().toString());
        assertEquals("待付款", ((TextView) rows.getChildAt(0).findViewById(R.id.item_status)).getText().toString());
    }

    @Test
    public void aCouponIsPickedForAnOrder() throws Exception {
        backend.loginAs("13800000015");
        // Gives the user one coupon made from the first of the seed's coupon_rules.
        backend.server.giveCoupon("13800000015", backend.server.seed.getAsJsonArray("coupon_rules").get(0).getAsJsonObject());
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), Activity_Coupon.class).putExtra("usetype", 1);
        Activity_Coupon coupons = Robolectric.buildActivity(Activity_Coupon.class, pick).setup().get();
        Backend.idleUntil(() -> coupons.itemContainer.getChildCount() > 0);
        // Clicking the first coupon's coupon_dar view selects it. done then returns the choice in
        // the result intent.
        coupons.itemContainer.getChildAt(0).findViewById(R.id.coupon_dar).performClick();
        coupons.findViewById(R.id.done).performClick();
        Intent result = shadowOf(coupons).getResultIntent();
        // The money extra comes back as the string 10. The code extra must equal the code of the
        // coupon the user holds.
        assertEquals("10", result.getStringExtra("money"));
        assertEquals(backend.server.held("13800000015", "coupons").get(0).getAsJsonObject().get("code").getAsString(),
                result.getStringExtra("code"));
    }
}
