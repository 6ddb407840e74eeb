/*
 * Launches MainFragmentActivity with permissions granted. The first test checks that the home tab
 * sets its first tab title, stores a shareJson entry in the shareJson preferences, and that
 * tapping home elements starts the expected screens. The second checks that dropping the network
 * shows a toast. The public static until and started helpers step the main looper and
 * Robolectric's clock by hand instead of relying on automatic idling.
 */
package com.cn.galsafen.acitvity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import com.cn.caldedor.R;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import standin.Backend;

/** The home tab loads its page and share templates; each element opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    @Rule public Backend backend = new Backend();
    private MainFragmentActivity main;

    @Before
    public void open() throws Exception {
        Backend.allowPermissions();
        main = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), MainFragmentActivity.class));
    }

    /**
     * Lets time pass in 20 ms steps until the condition holds (10 s at most); the pull-to-refresh
     * header re-posts itself at the same instant, so each step runs a bounded number of messages.
     */
    public static void until(BooleanSupplier done) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // i counts 20 ms steps, and the assertion fails once 500 steps have passed, which gives
        // the 10 s limit (500 × 20 ms).
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("not reached within 10 s", i < 500);
            // The cap of 100 ends the inner loop even when tasks keep arriving; whatever is left
            // runs in a later step.
            for (int n = 0; n < 100 && !looper.isIdle(); n++) looper.runOneTask();
            // Moves Robolectric's clock forward 20 ms so messages posted with a delay come due.
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            // The real sleep gives threads other than the test thread time to post their results
            // to the main looper.
            Thread.sleep(5);
        }
    }

    /** The class name of the screen the app starts next. */
    public static String started() throws InterruptedException {
        // A one-element array lets the lambda keep the intent it polled, because a lambda cannot
        // assign to a local variable.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call to started consumes
        // exactly one started screen.
        until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }

    private String opened(int id) throws Exception {
        main.findViewById(id).performClick();
        return started();
    }

    @Test
    public void thePageLoadsAndItsIconsBannersAndSearchOpenTheirScreens() throws Exception {
        TextView firstTab = main.findViewById(R.id.tv_title1);
        // Waits for the loaded page to set the first tab's title, and then for the share template
        // to be stored, before any element is tapped.
        until(() -> "景点".equals(firstTab.getText().toString()));
        until(() -> main.getSharedPreferences("shareJson", Context.MODE_PRIVATE).contains("shareJson"));
        assertTrue(opened(R.id.iv_btn2).endsWith("route.RouteListActivity"));
        assertTrue(opened(R.id.recommendItem1).endsWith("TravelStrategyActivity"));
        assertTrue(opened(R.id.recommendItem2).endsWith("hotel.HotelInfoActivity"));
        assertTrue(opened(R.id.layout_search).endsWith("SearchActivity"));
    }

    @Test
    public void withoutNetworkTheUserIsAskedToConnect() throws Exception {
        // Removes the active network after launch; the home tab must then show the
        // connect-to-network toast.
        shadowOf(main.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        until(() -> "请连接网络".equals(ShadowToast.getTextOfLatestToast()));
    }
}
