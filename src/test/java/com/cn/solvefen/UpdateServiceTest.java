/*
 * Mounts external storage, starts UpdateService with an apkurl extra and waits until the service
 * stops itself. The downloaded file must then be non-empty, with exactly one notification posted.
 */
package com.cn.solvefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.Backend;

/** The update service downloads the apk it is started with and says so in its notification. */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {
    @Rule public Backend backend = new Backend();

    @Test
    public void downloadsTheApk() throws Exception {
        // The storage state is set before the service is created, so the service sees mounted
        // storage from the start.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Intent start = new Intent().putExtra("apkurl", "http://www.travelapp.example/apk/new.png");
        UpdateService service = Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 0).get();
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // The service stopping itself marks the end of the download; idleUntil gives up with an
        // error after 10 s.
        Backend.idleUntil(() -> shadowOf(service).isStoppedBySelf());
        assertTrue(service.apkFile.length() > 0);
        // The shadow's size() counts the notifications currently posted through this manager.
        assertEquals(1, shadowOf(manager).size());
    }
}
