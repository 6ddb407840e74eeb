/*
 * Covers the launcher start. With no VersionCode stored, the welcome screen starts the guide;
 * getting through it sets isFirstIn to false and starts the main screen with its three tabs and a
 * MainFragment. startedBefore stores the running version code, after which the launch shows the
 * splash ad, which is either skipped with the close button or ends on its own, or goes straight to
 * the main screen when the server has no splash_ad. A first start by a logged-in user also claims
 * two coupons on the server.
 */
package com.cn.galsafen.acitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.cn.caldedor.R;
import com.cn.caldedor.StartApp;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.Backend;

/** The start — guide on a first start, splash ad on a later one, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    @Rule public Backend backend = new Backend();
    private Context app;

    @Before
    public void allow() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Backend.allowPermissions();
    }

    private void startedBefore() {
        // A stored version equal to the running one is what makes the welcome screen treat the
        // launch as a later start.
        app.getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit()
                .putInt("VersionCode", GalsafenApplication.getInstance().getVersionId()).commit();
    }

    private static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void firstStartShowsTheGuideThenTheMainScreenWithItsTabs() throws Exception {
        // Nothing is stored in first_pref, so this is a first start.
        Backend.launch(Backend.launcherIntent());
        Intent guide = Backend.nextStarted();
        assertEquals(GuideActivity.class.getName(), className(guide));

        // The guide is launched from the started Intent and tapped through with StartApp's helper;
        // the screen it starts next is checked below.
        StartApp.tapThroughGuide(Backend.launch(guide));
        Intent main = Backend.nextStarted();
        assertEquals(MainFragmentActivity.class.getName(), className(main));
        assertFalse(app.getSharedPreferences("first_pref", Context.MODE_PRIVATE).getBoolean("isFirstIn", true));

        MainFragmentActivity screen = Backend.launch(main);
        // All three tab buttons must be shown.
        for (int tab : new int[]{R.id.main_lo, R.id.order_lo, R.id.individual_lo}) {
            assertTrue(screen.findViewById(tab).isShown());
        }
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.main_fragment_lo) instanceof MainFragment);
    }

    @Test
    public void firstStartOfALoggedInUserClaimsTheUpgradeCoupons() throws Exception {
        String token = backend.server.login("13800000001");
        // The token is set on the application before launch, so the welcome screen sees a
        // logged-in user.
        GalsafenApplication.getInstance().setUserId(token);
        Backend.launch(Backend.launcherIntent());
        // The started guide is only taken off the queue; the coupon claim is expected without it
        // ever being launched.
        Backend.nextStarted();
        Backend.idleUntil(() -> !backend.server.held("13800000001", "coupons").isEmpty());
        assertEquals(2, backend.server.held("13800000001", "coupons").size());
    }

    @Test
    public void laterStartShowsTheSplashAdWhichTheUserSkips() throws Exception {
        startedBefore();
        WelcomeActivity welcome = Backend.launch(Backend.launcherIntent());
        TextView skip = welcome.findViewById(R.id.close);
        // The skip button becomes visible with the ad; its text only has to start with the skip
        // word.
        Backend.idleUntil(() -> skip.getVisibility() == View.VISIBLE);
        assertTrue(skip.getText().toString().startsWith("跳过"));

        skip.performClick();
        assertEquals(MainFragmentActivity.class.getName(), className(Backend.nextStarted()));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void theSplashAdEndsOnItsOwnAfterItsTime() throws Exception {
        startedBefore();
        WelcomeActivity welcome = Backend.launch(Backend.launcherIntent());
        // There is no tap here, so the main screen's start has to come from the ad's own timer.
        Backend.idleUntil(() -> welcome.findViewById(R.id.close).getVisibility() == View.VISIBLE);
        assertEquals(MainFragmentActivity.class.getName(), className(Backend.nextStarted()));
    }

    @Test
    public void withNoAdTheAppGoesStraightToTheMainScreen() throws Exception {
        startedBefore();
        // Removing splash_ad from the server's seed data leaves no ad to show.
        backend.server.seed.remove("splash_ad");
        WelcomeActivity welcome = Backend.launch(Backend.launcherIntent());
        assertEquals(MainFragmentActivity.class.getName(), className(Backend.nextStarted()));
        // The skip button stays hidden.
        assertEquals(View.GONE, welcome.findViewById(R.id.close).getVisibility());
    }
}
