/*
 * Drives the About screen's update check and the download service with the Backend rule. A system
 * property decides whether the server reports a newer version. check() launches About and clicks
 * its about3 view. The answer arrives asynchronously, so each test then polls with until() for a
 * dialog or a started activity. The After method clears the property so that no later test sees a
 * newer version.
 */
package com.cn.beldelix.update;

import static com.cn.galsafen.acitvity.HomePageTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.cn.caldedor.R;
import com.cn.galsafen.acitvity.myGalsafen.AboutGalsafenActivity;
import java.io.InputStream;
import java.net.URL;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import standin.Backend;

/** About checks for an update; the stand-in's setting decides whether one is newer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {
    @Rule public Backend backend = new Backend();

    @After
    public void noNewerVersion() {
        System.clearProperty("tripshop.update.version");
    }

    private AboutGalsafenActivity check() throws Exception {
        AboutGalsafenActivity about = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), AboutGalsafenActivity.class));
        about.onClick(about.findViewById(R.id.about3));
        return about;
    }

    @Test
    public void withoutANewerVersionAboutSaysItIsTheLatest() throws Exception {
        check();
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("已经是最新版", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aNewerVersionOpensTheUpdateScreenWithAFileToDownload() throws Exception {
        System.setProperty("tripshop.update.version", "2");
        AboutGalsafenActivity about = check();
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns from the queue. The one-element
        // array keeps that intent out of the lambda, because polling again would lose it.
        until(() -> (next[0] = shadowOf(about).getNextStartedActivity()) != null);
        assertTrue(next[0].getComponent().getClassName().endsWith("NotificationUpdateActivity"));
        assertEquals("1.2", next[0].getStringExtra("version"));
        // Opening the url extra and reading one byte checks that the announced file is actually
        // served. read() returns -1 only when the stream is empty.
        try (InputStream file = new URL(next[0].getStringExtra("url")).openStream()) {
            assertTrue(file.read() >= 0);
        }
    }

    @Test
    public void aFailedDownloadTakesItsProgressNotificationDown() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Stores an update URL that points at an apk which does not exist, so the download started
        // below fails.
        app.getSharedPreferences("mData", 0).edit().putString("update_url", "http://download.tripshop.example/android/missing.apk").commit();
        DownloadService service = org.robolectric.Robolectric.buildService(DownloadService.class).create().startCommand(0, 1).get();
        ((DownloadService.DownloadBinder) service.onBind(null)).startUpdate();
        android.app.NotificationManager notices = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // The service posts its progress notification as soon as the update starts. Polling until
        // the count drops to zero shows that the failure path cancels that notification.
        assertEquals(1, shadowOf(notices).size());
        until(() -> shadowOf(notices).size() == 0);
    }

    @Test
    public void anyAnswerWithStatus666666StartsTheUpdate() throws Exception {
        System.setProperty("tripshop.update.version", "2");
        // Makes the survey request answer with status 666666. This shows that the update starts
        // from an ordinary API answer, not only from the About check.
        backend.server.on("appapi.tripshop.example/app/poster/getSurvey", call -> standin.StandInServer.fail("666666", "请升级"));
        Backend.allowPermissions();
        RuntimeEnvironment.getApplication().getSharedPreferences("update_flag", 0).edit().putBoolean("update_flag", false).commit();
        com.cn.galsafen.acitvity.MainFragmentActivity main = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), com.cn.galsafen.acitvity.MainFragmentActivity.class));
        main.findViewById(R.id.individual_lo).performClick();
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertTrue(next[0].getComponent().getClassName().endsWith("NotificationUpdateActivity"));
    }
}
