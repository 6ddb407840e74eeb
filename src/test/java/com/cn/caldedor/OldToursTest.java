package com.cn.caldedor;

import static com.cn.caldedor.OldMyPageTest.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.cn.jalnenex.People;
import com.cn.jalnenex.Peoples;
import com.cn.ralrazo.ui.CalendarView;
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
import org.robolectric.shadows.ShadowToast;
import standin.Backend;

/** Inland tours: the list, a group tour's detail with its dates, and the tour order. */
@RunWith(RobolectricTestRunner.class)
public class OldToursTest {
    @Rule public Backend backend = new Backend();

    @Test
    public void aGroupTourIsBookedForADate() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), Activity_Travel_Surrounding.class).putExtra("activityType", 2);
        Activity_Travel_Surrounding home = Robolectric.buildActivity(Activity_Travel_Surrounding.class, start).setup().get();
        home.findViewById(R.id.pub_search).performClick();
        Activity_Surrounding_listview list = Backend.launch(shadowOf(home).getNextStartedActivity());
        Backend.idleUntil(() -> list.listView != null);
        assertEquals(8, list.listView.getAdapter().getCount());
        list.listView.performItemClick(null, 0, 0);
        Activity_Surrounding_Info info = Backend.launch(shadowOf(list).getNextStartedActivity());
        Backend.idleUntil(() -> !info.selectedPrices.isEmpty() && info.lineName.getText().length() > 0);
        info.findViewById(R.id.login_name1).performClick();
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());
        backend.loginAs("13800000022");
        info.findViewById(R.id.login_name1).performClick();
        assertEquals("请选择出游日期", ShadowToast.getTextOfLatestToast());
        info.findViewById(R.id.price).performClick();
        ShadowActivity.IntentForResult calendar = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(CalendarView.class.getName(), calendar.intent.getComponent().getClassName());
        String day = LocalDate.now().plusDays(3).toString();
        shadowOf(info).receiveResult(calendar.intent, 0, new Intent().putExtra("CAlENDARVIEW", day));
        info.findViewById(R.id.login_name1).performClick();
        Activity_Orders_Travel order = Backend.launch(shadowOf(info).getNextStartedActivityForResult().intent);
        Backend.idleUntil(() -> order.couponList != null);
        order.findViewById(R.id.number_bar).performClick();
        People adult = new People();
        adult.setName("赵六");
        Peoples adults = new Peoples();
        adults.setPeople(new ArrayList<People>());
        adults.getPeople().add(adult);
        shadowOf(order).receiveResult(shadowOf(order).getNextStartedActivityForResult().intent, 0, new Intent().putExtra("peoples", adults));
        type(order, R.id.people_info, "赵六");
        type(order, R.id.phone_info, "13800000022");
        order.findViewById(R.id.travel_order2).performClick();
        Backend.idleUntil(() -> !backend.server.orders.isEmpty());
        JsonObject stored = backend.server.orders.values().iterator().next();
        assertEquals("route", stored.get("order_type").getAsString());
        assertEquals(day, stored.get("travel_date").getAsString().replaceAll("-(\\d)(?!\\d)", "-0$1"));
    }
}
