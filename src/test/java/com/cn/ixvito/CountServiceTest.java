/*
 * Visits AboutGalsafenActivity, which adds one entry to the static GalsafenApplication.CountId.
 * The test then sends the "get_count" broadcast, takes the service intent the receiver starts and
 * runs CountService with it. It waits for one row in the server's "count_rows" store under the
 * empty user key and expects CountId to be emptied once the upload is done.
 */
package com.cn.ixvito;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.acitvity.myGalsafen.AboutGalsafenActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.Backend;

/** A screen's visit is counted, and the "get_count" alarm uploads the counted rows. */
@RunWith(RobolectricTestRunner.class)
public class CountServiceTest {
    @Rule public Backend backend = new Backend();

    @Test
    public void aVisitedScreenIsUploadedOnTheAlarm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // CountId is static, so visits from earlier tests would otherwise change the expected
        // count of 1.
        GalsafenApplication.CountId.clear();
        // One full create-to-stop cycle of the screen must count as exactly one visit.
        Robolectric.buildActivity(AboutGalsafenActivity.class).setup().stop();
        assertEquals(1, GalsafenApplication.CountId.size());

        // setPackage makes the broadcast explicit, so it reaches this app's receiver.
        app.sendBroadcast(new Intent("get_count").setPackage(app.getPackageName()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        // The service is run with flags 0 and start id 1, using the intent the receiver produced.
        Robolectric.buildService(CountService.class, service).create().startCommand(0, 1);
        Backend.idleUntil(() -> backend.server.held("", "count_rows").size() == 1);
        assertEquals("Android", backend.server.held("", "count_rows").get(0).getAsJsonObject().get("platform").getAsString());
        assertEquals(0, GalsafenApplication.CountId.size());
    }
}
