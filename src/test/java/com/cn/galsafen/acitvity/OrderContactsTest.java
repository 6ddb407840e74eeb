/*
 * Logs in a user with three stored travellers and opens OrderContactsActivity as a route booking
 * of type 5. The launch passes an order map and the numbers of adult and child ID cards needed.
 * One test checks the mismatch toasts when a selection does not fit those numbers. Another checks
 * that skipping books a route order with no travellers, and a third that a flash-sale booking with
 * play_id sends the chosen cards in order. stored reads the resulting order from the backend
 * through the order_id of the next started screen.
 */
package com.cn.galsafen.acitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import com.cn.caldedor.R;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.util.HashMap;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.Backend;
import standin.Bookings;

/** The ID-card screen of a booking: the count rules, skipping, and the URL by type and flash sale. */
@RunWith(RobolectricTestRunner.class)
public class OrderContactsTest {
    @Rule public Backend backend = new Backend();
    private String token;

    @Before
    public void setUp() throws Exception {
        Backend.allowPermissions();
        token = backend.loginAs("13800000020");
        // Each traveller string has three slash-separated fields: a name, an ID number and a final
        // digit.
        Bookings.travellers(backend.server, "13800000020", "甲/610101199001011234/1", "乙/610101199202021234/1", "丙/610101201503031234/2");
    }

    /** The contacts screen as a route booking (type 5) or a flash sale of it opens it, for adults and children. */
    private ListView open(HashMap<String, String> map, int adults, int children, boolean seckill) throws Exception {
        // Fills the fields that both booking maps share; quantity and child_quantity repeat the
        // need_card_count and need_child_count extras, so the map and the extras agree.
        map.put("origin", "app-android");
        map.put("contact_name", "甲");
        map.put("contact_mobile", "13800000020");
        map.put("quantity", String.valueOf(adults));
        map.put("child_quantity", String.valueOf(children));
        OrderContactsActivity c = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), OrderContactsActivity.class)
                .putExtra("type", 5).putExtra("order_map", map).putExtra("need_card_count", adults)
                .putExtra("need_child_count", children).putExtra("is_seckill", seckill));
        ListView list = c.findViewById(R.id.lv_add_people);
        // Four rows are expected: the three stored travellers and a fourth row that submits the
        // selection when clicked.
        Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        Thread.sleep(1100); // past OrderManager's double-tap guard
        return list;
    }

    private HashMap<String, String> route() {
        HashMap<String, String> map = new HashMap<>();
        map.put("product_id", "1045");
        map.put("price_id", "1129");
        // Five days ahead keeps the travel date in the future on any run.
        map.put("travel_date", LocalDate.now().plusDays(5).toString());
        return map;
    }

    private JsonObject stored() throws Exception {
        // Consumes the next started intent, so stored must be called only after the booking has
        // started its next screen.
        return backend.server.orders.get(Backend.nextStarted().getStringExtra("order_id"));
    }

    @Test
    public void theCountMustMatchAndAdultsAndChildrenAreCheckedApart() throws Exception {
        ListView list = open(route(), 1, 1, false);
        // Card 0 alone, submitted with row 3, gives one card where two are needed, which shows the
        // total-count toast. Adding card 1 makes the total match, but the adult check then fails.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 3, 0);
        assertEquals("您选中身份证数量与需要数量不符", ShadowToast.getTextOfLatestToast());
        list.performItemClick(null, 1, 0);
        list.performItemClick(null, 3, 0);
        assertEquals("您选中成人身份证数量与需要数量不符", ShadowToast.getTextOfLatestToast());
        // Neither failed submit may create an order on the backend.
        assertTrue(backend.server.orders.isEmpty());
    }

    @Test
    public void skippingBooksWithoutTravellers() throws Exception {
        ListView list = open(route(), 2, 0, false);
        ((OrderContactsActivity) list.getContext()).findViewById(R.id.title_btn).performClick();
        // The title button opens a confirmation dialog, and its tv_know button continues the
        // booking without travellers.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_know).performClick();
        JsonObject order = stored();
        // For type 5 the stored order_type must be route, with an empty traveller array.
        assertEquals("route", order.get("order_type").getAsString());
        assertEquals(0, order.getAsJsonArray("traveller").size());
    }

    @Test
    public void aFlashSaleGoesToItsOwnUrlWithTheChosenCards() throws Exception {
        HashMap<String, String> map = new HashMap<>();
        map.put("play_id", "9006");
        ListView list = open(map, 1, 1, true);
        // Cards 0 and 2 are picked for one adult and one child, and row 3 submits; the child's ID
        // must come second in the traveller array.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 2, 0);
        list.performItemClick(null, 3, 0);
        JsonObject order = stored();
        assertEquals("9006", order.get("play_id").getAsString());
        assertEquals("610101201503031234", order.getAsJsonArray("traveller").get(1).getAsJsonObject().get("id_code").getAsString());
    }
}
