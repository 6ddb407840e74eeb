/*
 * Runs the city selector and the tour screening screen on their own and reads back the result
 * intent each one sets. Both tests wait with Backend.idleUntil for their data to load before
 * clicking.
 */
package com.cn.caldedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import com.cn.jalnenex.City;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import standin.Backend;

/** City choice and the tour screening return what the user picked. */
@RunWith(RobolectricTestRunner.class)
public class OldScreeningTest {
    @Rule public Backend backend = new Backend();

    @Test
    public void aCityIsChosen() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), Activity_CitySelect.class).putExtra("key", 101);
        Activity_CitySelect cities = Robolectric.buildActivity(Activity_CitySelect.class, start).setup().get();
        Backend.idleUntil(() -> cities.listView.getAdapter() != null);
        // Clicking the first row must return a City whose id is 610100.
        cities.listView.performItemClick(null, 0, 0);
        City city = (City) shadowOf(cities).getResultIntent().getSerializableExtra("city");
        assertEquals("610100", city.getCityid());
    }

    @Test
    public void tourScreeningReturnsTheDays() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), Activity_Travel_Screening.class).putExtra("activityType", 2);
        Activity_Travel_Screening screening = Robolectric.buildActivity(Activity_Travel_Screening.class, start).setup().get();
        Backend.idleUntil(() -> screening.daysArrInfo != null);
        screening.findViewById(R.id.date_bar).performClick();
        // The days choice is made in a dialog's list. Picking position 1 must come back as the
        // string 2 in the days extra.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ListView) dialog.findViewById(R.id.listview)).performItemClick(null, 1, 1);
        screening.findViewById(R.id.search).performClick();
        assertNotNull(shadowOf(screening).getResultIntent());
        assertEquals("2", shadowOf(screening).getResultIntent().getStringExtra("days"));
    }
}
