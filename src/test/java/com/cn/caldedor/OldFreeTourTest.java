package com.cn.caldedor;

import static com.cn.caldedor.OldMyPageTest.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import com.cn.jalnenex.JsonScenic;
import com.cn.jalnenex.People;
import com.cn.jalnenex.Peoples;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.util.ArrayList;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import standin.Backend;

/** A free tour's product is booked for a date from its priced calendar. */
@RunWith(RobolectricTestRunner.class)
public class OldFreeTourTest {
    @Rule public Backend backend = new Backend();

    @Test
    public void aFreeTourIsBooked() throws Exception {
        backend.loginAs("13800000023");
        JsonScenic scenic = new JsonScenic();
        scenic.setId("1046");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), Activity_Surounding_Info_Free.class)
                .putExtra("scenic", scenic).putExtra("activityType", 2).putExtra("tourstype", 2);
        Activity_Surounding_Info_Free info = Robolectric.buildActivity(Activity_Surounding_Info_Free.class, start).setup().get();
        LinearLayout visits = info.findViewById(R.id.visit_list);
        Backend.idleUntil(() -> visits.getChildCount() > 0);
        visits.getChildAt(0).performClick();
        Activity_Orders_Travel_Free order = Backend.launch(shadowOf(info).getNextStartedActivityForResult().intent);
        Backend.idleUntil(() -> order.couponList != null && !order.matchedPrices.isEmpty());
        order.findViewById(R.id.price).performClick();
        ShadowActivity.IntentForResult calendar = shadowOf(order).getNextStartedActivityForResult();
        String day = LocalDate.now().plusDays(4).toString();
        shadowOf(order).receiveResult(calendar.intent, 0, new Intent().putExtra("CAlENDARVIEW", day));
        People adult = new People();
        adult.setName("钱七");
        Peoples adults = new Peoples();
        adults.setPeople(new ArrayList<People>());
        adults.getPeople().add(adult);
        order.findViewById(R.id.number_bar).performClick();
        shadowOf(order).receiveResult(shadowOf(order).getNextStartedActivityForResult().intent, 0, new Intent().putExtra("peoples", adults));
        type(order, R.id.people_info, "钱七");
        type(order, R.id.phone_info, "13800000023");
        order.findViewById(R.id.travel_order2).performClick();
        Backend.idleUntil(() -> !backend.server.orders.isEmpty());
        JsonObject stored = backend.server.orders.values().iterator().next();
        assertEquals("1046", stored.get("product_id").getAsString());
    }
}
