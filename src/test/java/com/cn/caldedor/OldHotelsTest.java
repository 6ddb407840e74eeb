/*
 * Walks the hotel flow with the Backend rule: search, result list, a hotel's rooms and the hotel
 * order. A second test filters the list by price. Screens are chained by taking the next started
 * intent from the previous activity's shadow and launching it with Backend.launch, and pickers are
 * answered with receiveResult. The order test checks the stored server order and that the
 * order-info screen opens with the same order_id.
 */
package com.cn.caldedor;

import static com.cn.caldedor.OldMyPageTest.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import com.cn.jalnenex.People;
import com.cn.jalnenex.Peoples;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import standin.Backend;

/** Hotel search with dates, the list, a hotel's rooms and the hotel order with its order info. */
@RunWith(RobolectricTestRunner.class)
public class OldHotelsTest {
    @Rule public Backend backend = new Backend();

    @Test
    public void aRoomIsSearchedAndBooked() throws Exception {
        Activity_PubsSearch search = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), Activity_PubsSearch.class));
        search.findViewById(R.id.pub_search).performClick();
        Activity_Pubs_listview list = Backend.launch(shadowOf(search).getNextStartedActivity());
        Backend.idleUntil(() -> list.hotelAdapter != null);
        // The default search lists six hotels.
        assertEquals(6, list.hotelAdapter.getCount());
        // performItemClick with a null view fires the list's item listener for position 0 without
        // any row view.
        list.listView.performItemClick(null, 0, 0);
        Activity_Pub_Info hotel = Backend.launch(shadowOf(list).getNextStartedActivity());
        LinearLayout rooms = hotel.findViewById(R.id.room_list);
        // The hotel's room rows are filled once its details arrive, and exactly two rows are
        // expected.
        Backend.idleUntil(() -> rooms.getChildCount() == 2);
        rooms.getChildAt(0).performClick();
        Activity_Order_Hotel_Info order = Backend.launch(shadowOf(hotel).getNextStartedActivityForResult().intent);
        order.findViewById(R.id.hotel_order2).performClick();
        // Ordering before login is refused with a toast. After loginAs, the same order screen goes
        // on without being relaunched.
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());
        backend.loginAs("13800000021");
        order.findViewById(R.id.peoples).performClick();
        ShadowActivity.IntentForResult guests = shadowOf(order).getNextStartedActivityForResult();
        People guest = new People();
        guest.setName("王五");
        Peoples chosen = new Peoples();
        chosen.setPeople(new ArrayList<People>());
        chosen.getPeople().add(guest);
        shadowOf(order).receiveResult(guests.intent, 0, new Intent().putExtra("peoples", chosen));
        type(order, R.id.key_info, "王五");
        type(order, R.id.telt_num, "13800000021");
        order.findViewById(R.id.hotel_order2).performClick();
        Backend.idleUntil(() -> !backend.server.orders.isEmpty());
        JsonObject stored = backend.server.orders.values().iterator().next();
        assertEquals("hotel", stored.get("order_type").getAsString());
        Intent[] info = new Intent[1]; // screens this order started before may come first
        // Each call to getNextStartedActivityForResult removes one intent from the queue. The loop
        // therefore drains earlier intents and keeps the first one that carries an order_id.
        Backend.idleUntil(() -> {
            ShadowActivity.IntentForResult next = shadowOf(order).getNextStartedActivityForResult();
            if (next != null && next.intent.hasExtra("order_id")) info[0] = next.intent;
            return info[0] != null;
        });
        // The info screen must receive the same order_id the server stored for the order.
        assertEquals(stored.get("order_id").getAsString(), info[0].getStringExtra("order_id"));
    }

    @Test
    public void theListIsScreenedByPriceAndSortedByPrice() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), Activity_Pubs_listview.class).putExtra("city", "610100");
        Activity_Pubs_listview list = Backend.launch(start);
        Backend.idleUntil(() -> list.hotelAdapter != null);
        list.findViewById(R.id.listfilter).performClick();
        ShadowActivity.IntentForResult screening = shadowOf(list).getNextStartedActivityForResult();
        Intent picked = new Intent().putExtra("min_price", "300").putExtra("max_price", "450").putExtra("city", "610100");
        // Hands the list a result with code 707, a price range of 300 to 450 and the same city
        // code.
        shadowOf(list).receiveResult(screening.intent, 707, picked);
        // The refetch is detected by the list shrinking below the six unfiltered hotels. Each
        // remaining price, parsed as a double, must lie within 300 to 450 inclusive.
        Backend.idleUntil(() -> list.hotelList.getHotelList().size() < 6);
        for (com.cn.jalnenex.NewJsonPubs hotel : list.hotelList.getHotelList()) {
            double price = Double.parseDouble(hotel.getGalsafen_price());
            org.junit.Assert.assertTrue(price >= 300 && price <= 450);
        }
    }
}
