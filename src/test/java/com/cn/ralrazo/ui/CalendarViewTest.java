/*
 * Builds CalendarView from intents and checks the result intent on its shadow. In priced mode the
 * list holds one day two days ahead at 1800: the day after it has no price and gives the no-ticket
 * toast, and the priced day returns "1800" as PRI. In hotel mode, clicking the title returns the
 * date extra under CAlENDARVIEW.
 */
package com.cn.ralrazo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.cn.caldedor.R;
import com.cn.jalnenex.DatePriceList;
import com.cn.jalnenex.fresh.DatePriceBean;
import java.time.LocalDate;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The priced calendar refuses a day without price and returns a priced day with its price; the hotel one returns its date. */
@RunWith(RobolectricTestRunner.class)
public class CalendarViewTest {
    @Test
    public void onlyPricedDaysAreChosen() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 2);
        DatePriceBean price = new DatePriceBean();
        // The date is unpadded year-month-day, with the month plus one because Calendar counts
        // months from 0: the 5th of March gives "-3-5".
        price.setDate(day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DATE));
        price.setPrice("1800");
        DatePriceList prices = new DatePriceList();
        prices.getDatepriceList().add(price);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarView.class)
                .putExtra("hasPrice", true).putExtra("NewDatePricelist", prices);
        CalendarView calendar = Robolectric.buildActivity(CalendarView.class, intent).setup().get();
        // The day is cloned so that adding a day leaves `day` on the priced date, which is
        // selected next.
        Calendar other = (Calendar) day.clone();
        other.add(Calendar.DATE, 1);
        calendar.selectDate(other);
        assertEquals("您选择的日期没有门票", ShadowToast.getTextOfLatestToast());
        calendar.selectDate(day);
        assertEquals("1800", shadowOf(calendar).getResultIntent().getStringExtra("PRI"));
    }

    @Test
    public void theHotelCalendarReturnsTheDateItShows() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarView.class)
                .putExtra("hasPrice", false).putExtra("date", LocalDate.now().plusDays(3).toString());
        CalendarView calendar = Robolectric.buildActivity(CalendarView.class, intent).setup().get();
        calendar.findViewById(R.id.titlehorse).performClick();
        assertEquals(LocalDate.now().plusDays(3).toString(), shadowOf(calendar).getResultIntent().getStringExtra("CAlENDARVIEW"));
    }
}
