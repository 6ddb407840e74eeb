/*
 * One Robolectric test: the route detail's date row opens the calendar, a picked day shows the
 * server's adult and child prices for that day, and the sale button returns date, price and count
 * in the result intent.
 */
package com.cn.galsafen.acitvity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.cn.caldedor.R;
import com.cn.galsafen.acitvity.route.RouteInfoActivity;
import java.time.DayOfWeek;
import java.time.LocalDate;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.Backend;

/** The route calendar shows the server's price of the picked day and hands it back. */
@RunWith(RobolectricTestRunner.class)
public class CalendarPickTest {
    @Rule public Backend backend = new Backend();

    @Test
    public void pickedDayReturnsItsDateAndPrice() throws Exception {
        RouteInfoActivity page = ProductDetailTest.open(RouteInfoActivity.class, "1045");
        View date = page.findViewById(R.id.travel_time_layout);
        // Waits until the date row is clickable, then gives background loading a moment and drains
        // the looper once more before the tap.
        Backend.idleUntil(date::hasOnClickListeners);
        Thread.sleep(300);
        Backend.idleUntil(() -> true);
        date.performClick();
        CalendarActivity calendar = Backend.launch(ProductDetailTest.next());
        LocalDate day = LocalDate.now().plusDays(2);
        // The month is passed zero-based: a month value of 3 is sent as 2.
        calendar.onDayOfMonthSelected(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        boolean weekend = day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY;
        assertEquals(weekend ? "￥2000" : "￥1800", ((TextView) calendar.findViewById(R.id.price_man)).getText().toString());
        assertEquals("￥900", ((TextView) calendar.findViewById(R.id.child_price)).getText().toString());
        calendar.findViewById(R.id.sale_button).performClick();
        Intent result = shadowOf(calendar).getResultIntent();
        // The result repeats the ISO day, the price without the ￥ sign, and a count of 1.
        assertEquals(day.toString(), result.getStringExtra("CALENDAR_VIEW"));
        assertEquals(weekend ? "2000" : "1800", result.getStringExtra("PRI"));
        assertEquals(1, result.getIntExtra("count", 0));
    }
}
