/*
 * Builds a Stroke from JSON with Gson and passes it to Activity_Stroke in the data extra. It then
 * checks that the first day's title view shows the place name.
 */
package com.cn.caldedor;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.cn.jalnenex.Stroke;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.Backend;

/** The itinerary page shows each day of a route. */
@RunWith(RobolectricTestRunner.class)
public class OldPagesTest {
    @Rule public Backend backend = new Backend();

    @Test
    public void itineraryShowsEachDay() throws Exception {
        // Each day is an array of strings. The place name sits at index 1, ahead of an HTML
        // description and three further entries.
        Stroke stroke = new com.google.gson.Gson().fromJson(
                "{\"stroke\":[[\"第1天\",\"丽江\",\"<p>游览</p>\",\"早餐\",\"午餐\",\"晚餐\"]]}", Stroke.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Stroke.class).putExtra("data", stroke);
        Activity_Stroke page = Robolectric.buildActivity(Activity_Stroke.class, intent).setup().get();
        LinearLayout days = page.findViewById(R.id.layout);
        assertEquals("丽江", ((TextView) days.getChildAt(0).findViewById(R.id.title)).getText().toString());
    }
}
