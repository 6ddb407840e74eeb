package com.cn.caldedor;

import static com.cn.caldedor.OldMyPageTest.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.cn.data.DataManager;
import com.cn.jalnenex.Address;
import com.cn.jalnenex.People;
import com.cn.jalnenex.Peoples;
import com.cn.ralrazo.ui.CalendarView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import standin.Backend;

/** Inland tours: the list, a group tour's detail with its dates, and the tour order with its tourists and invoice. */
@RunWith(RobolectricTestRunner.class)
public class OldToursTest {
    /**
     * A new rule per test instance; its server's orders map is what submit reads, and loginAs is
     * called partway through orderForm.
     */
    @Rule public Backend backend = new Backend();

    @Test
    public void aGroupTourIsBookedForADate() throws Exception {
        // An ISO date three days ahead, with two-digit month and day.
        String day = LocalDate.now().plusDays(3).toString();
        Activity_Orders_Travel order = orderForm(day);
        JsonObject stored = submit(withAdult(order));
        assertEquals("route", stored.get("order_type").getAsString());
        // The stored date may lack leading zeros; the regex pads a lone digit after a dash, so a
        // month 5 and day 7 written -5-7 become -05-07 and match the ISO day.
        assertEquals(day, stored.get("travel_date").getAsString().replaceAll("-(\\d)(?!\\d)", "-0$1"));
    }

    @Test
    public void theTouristsTickedAreTheOnesBooked() throws Exception {
        DataManager saved = DataManager.getInstance(RuntimeEnvironment.getApplication());
        // The two tourists get ids 100 and 101.
        int id = 100; // saved on an earlier visit
        for (String name : new String[] {"张三", "李四"}) {
            People p = new People();
            p.setId(id++);
            p.setName(name);
            p.setCard("610102199001011234");
            p.setTele("13800000024");
            p.setType("adult");
            saved.addPeople(p);
        }
        Activity_Orders_Travel order = orderForm(LocalDate.now().plusDays(3).toString());
        // number_bar opens the tourist page for a result; asked keeps its intent so the result can
        // be matched back later.
        order.findViewById(R.id.number_bar).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(order).getNextStartedActivityForResult();
        Activity_Add_Tourist page = Backend.launch(asked.intent);
        // Only the row named 李四 is ticked, so 张三 stays saved but unchosen.
        for (int i = 0; i < page.touristList.getChildCount(); i++) {
            View row = page.touristList.getChildAt(i);
            if ("李四".contentEquals(((TextView) row.findViewById(R.id.item_name)).getText())) row.findViewById(R.id.layout).performClick();
        }
        type(page, R.id.people, "王五");
        type(page, R.id.card, "610102199001011234");
        type(page, R.id.phone, "13800000024");
        // The typed tourist 王五 is added, and the assertion below expects it among the booked ones
        // too.
        page.findViewById(R.id.add_tourist).performClick();
        page.findViewById(R.id.done).performClick();
        // Hands the tourist page's result code and intent to the order form as if that page had
        // finished.
        shadowOf(order).receiveResult(asked.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        List<String> names = new ArrayList<>();
        for (JsonElement t : submit(order).getAsJsonArray("traveller")) names.add(t.getAsJsonObject().get("name").getAsString());
        // The ticked saved tourist first, then the one added; 张三 must be missing.
        assertEquals(Arrays.asList("李四", "王五"), names);
    }

    @Test
    public void aTouristAddedAfterADeleteGetsAnIdOfItsOwn() throws Exception {
        DataManager saved = DataManager.getInstance(RuntimeEnvironment.getApplication());
        // A single saved tourist with id 1, as if the one before it had been deleted.
        People left = new People(); // the second of two saved, the first deleted
        left.setId(1);
        left.setName("李四");
        left.setCard("610102199001011234");
        left.setTele("13800000024");
        left.setType("adult");
        saved.addPeople(left);
        try {
            Activity_Orders_Travel order = orderForm(LocalDate.now().plusDays(3).toString());
            order.findViewById(R.id.number_bar).performClick();
            Activity_Add_Tourist page = Backend.launch(shadowOf(order).getNextStartedActivityForResult().intent);
            type(page, R.id.people, "王五");
            type(page, R.id.card, "610102199001011234");
            type(page, R.id.phone, "13800000024");
            page.findViewById(R.id.add_tourist).performClick();
            // The new tourist is second in the list and must not reuse the id 1 still held by the
            // first.
            assertEquals(2, saved.getPeoples().getPeople().get(1).getId());
        } finally { // the saved tourists outlive the test (DataManager keeps the first preferences)
            // Both ids are removed whether or not the assertion passed, so later tests see neither
            // tourist.
            saved.deletePeople(1);
            saved.deletePeople(2);
        }
    }

    @Test
    public void aSetInvoiceIsKeptWhenTheFormIsReopenedAndADeclinedOneIsNotSent() throws Exception {
        Activity_Orders_Travel order = orderForm(LocalDate.now().plusDays(3).toString());
        order.findViewById(R.id.invoice_bar).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(order).getNextStartedActivityForResult();
        Activity_Invoice invoice = Backend.launch(asked.intent);
        SlidButton onOff = invoice.findViewById(R.id.slipBtnsound);
        // A touch down and up just inside the right edge switches the slide button, as a user's
        // tap there would.
        onOff.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, onOff.getWidth() - 1, 1, 0));
        onOff.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, onOff.getWidth() - 1, 1, 0));
        type(invoice, R.id.title, "西安某公司");
        type(invoice, R.id.phone, "13800000022");
        invoice.findViewById(R.id.address_bar).performClick();
        Address address = new Address();
        address.setPeople("赵六");
        address.setAddress("长安路10号");
        // Answers the address page that address_bar opened with a chosen address and result code
        // 0.
        shadowOf(invoice).receiveResult(shadowOf(invoice).getNextStartedActivityForResult().intent, 0, new Intent().putExtra("address", address));
        // titlehorse confirms the invoice form, which then carries its result back.
        invoice.findViewById(R.id.titlehorse).performClick();
        shadowOf(order).receiveResult(asked.intent, shadowOf(invoice).getResultCode(), shadowOf(invoice).getResultIntent());
        order.findViewById(R.id.invoice_bar).performClick();
        asked = shadowOf(order).getNextStartedActivityForResult();
        Activity_Invoice reopened = Backend.launch(asked.intent);
        // The reopened form shows the title typed before, so the order form handed the set invoice
        // back to it.
        assertEquals("西安某公司", ((TextView) reopened.findViewById(R.id.title)).getText().toString());
        reopened.findViewById(R.id.titlehorse).performClick();
        shadowOf(order).receiveResult(asked.intent, shadowOf(reopened).getResultCode(), shadowOf(reopened).getResultIntent());
        // Confirming again leaves the order form's invoice label at 需要.
        assertEquals("需要", ((TextView) order.findViewById(R.id.invoice_info)).getText().toString());
        order.findViewById(R.id.invoice_bar).performClick();
        asked = shadowOf(order).getNextStartedActivityForResult();
        // titleleft leaves the form without confirming; the order form is then answered with code
        // 0 and no intent.
        Backend.launch(asked.intent).findViewById(R.id.titleleft).performClick();
        shadowOf(order).receiveResult(asked.intent, 0, null);
        assertEquals("不需要", ((TextView) order.findViewById(R.id.invoice_info)).getText().toString());
        // After the invoice is declined the submitted order carries no invoice_title field at all.
        assertEquals(null, submit(withAdult(order)).get("invoice_title"));
    }

    /**
     * Opens the tourist page through number_bar but answers it directly with a Peoples list
     * holding one adult named 赵六, without driving that page.
     */
    private static Activity_Orders_Travel withAdult(Activity_Orders_Travel order) {
        order.findViewById(R.id.number_bar).performClick();
        People adult = new People();
        adult.setName("赵六");
        Peoples adults = new Peoples();
        adults.setPeople(new ArrayList<People>());
        adults.getPeople().add(adult);
        shadowOf(order).receiveResult(shadowOf(order).getNextStartedActivityForResult().intent, 0, new Intent().putExtra("peoples", adults));
        return order;
    }

    /** The list's first group tour, booked logged in for a day: its order form, coupons loaded. */
    private Activity_Orders_Travel orderForm(String day) throws Exception {
        // The home screen is started with the activityType extra 2, and its search button leads to
        // the tour list.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), Activity_Travel_Surrounding.class).putExtra("activityType", 2);
        Activity_Travel_Surrounding home = Robolectric.buildActivity(Activity_Travel_Surrounding.class, start).setup().get();
        home.findViewById(R.id.pub_search).performClick();
        Activity_Surrounding_listview list = Backend.launch(shadowOf(home).getNextStartedActivity());
        Backend.idleUntil(() -> list.listView != null);
        assertEquals(8, list.listView.getAdapter().getCount());
        list.listView.performItemClick(null, 0, 0);
        Activity_Surrounding_Info info = Backend.launch(shadowOf(list).getNextStartedActivity());
        // The booking button is tapped only once prices and the line name have loaded.
        Backend.idleUntil(() -> !info.selectedPrices.isEmpty() && info.lineName.getText().length() > 0);
        info.findViewById(R.id.login_name1).performClick();
        // Booking checks login first: logged out it stops at a toast, logged in it next asks for a
        // date.
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());
        backend.loginAs("13800000022");
        info.findViewById(R.id.login_name1).performClick();
        assertEquals("请选择出游日期", ShadowToast.getTextOfLatestToast());
        info.findViewById(R.id.price).performClick();
        ShadowActivity.IntentForResult calendar = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(CalendarView.class.getName(), calendar.intent.getComponent().getClassName());
        // The detail page reads the day back under the key CAlENDARVIEW, spelled exactly so.
        shadowOf(info).receiveResult(calendar.intent, 0, new Intent().putExtra("CAlENDARVIEW", day));
        info.findViewById(R.id.login_name1).performClick();
        Activity_Orders_Travel order = Backend.launch(shadowOf(info).getNextStartedActivityForResult().intent);
        // couponList being set marks that the order form has finished loading coupons.
        Backend.idleUntil(() -> order.couponList != null);
        return order;
    }

    /** The contact typed and the order submitted: the order the server stored. */
    private JsonObject submit(Activity_Orders_Travel order) throws Exception {
        type(order, R.id.people_info, "赵六");
        type(order, R.id.phone_info, "13800000022");
        Thread.sleep(1100); // past OrderManager's double-tap guard, which a test before may have set
        order.findViewById(R.id.travel_order2).performClick();
        // Waits for the submit to reach the server, then returns the first order in its map.
        Backend.idleUntil(() -> !backend.server.orders.isEmpty());
        return backend.server.orders.values().iterator().next();
    }
}
