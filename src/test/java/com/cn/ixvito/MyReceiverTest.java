/*
 * Calls MyReceiver.onReceive directly with the notification-opened action and a JSON extra, then
 * reads the activity it started. The routes table pairs each extra with the expected simple class
 * name. An unknown type and truncated JSON both fall back to MainFragmentActivity. The second test
 * stores an alias in the "jpush" preferences, logs off from the main screen and expects the alias
 * to be set to empty text.
 */
package com.cn.ixvito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import com.cn.galsafen.acitvity.MainFragmentActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.Backend;

/** A tapped push opens the screen its extra names; logging off clears the push alias. */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {
    @Rule public Backend backend = new Backend();
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent opened(String extra) {
        // getNextStartedActivity consumes the intent it returns, so each call sees only the screen
        // its own broadcast opened.
        new MyReceiver().onReceive(app, new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.EXTRA", extra));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eachTypeOpensItsScreenAndAnythingElseTheMainScreen() {
        String[][] routes = {
                {"{\"type\":\"js\",\"url\":\"http://m.tripshop.example/a.html\"}", "NewShoplimintedActivity"},
                {"{\"type\":\"scenic\",\"id\":\"1001\"}", "ScenicInfoActivity"},
                {"{\"type\":\"route\",\"id\":\"3001\"}", "RouteInfoActivity"},
                {"{\"type\":\"hotel\",\"id\":\"2001\"}", "HotelInfoActivity"},
                {"{\"type\":\"scenic_hotel\",\"id\":\"4001\"}", "ScenicHotelInfoActivity"},
                {"{\"type\":\"coupon\"}", "MainFragmentActivity"},
                {"{\"type\":", "MainFragmentActivity"}};
        for (String[] route : routes) {
            Intent intent = opened(route[0]);
            // The leading dot stops a longer class name that merely ends the same way from
            // matching, and route[0] names the failing case.
            assertTrue(route[0], intent.getComponent().getClassName().endsWith("." + route[1]));
        }
        // The scenic route is opened again because the loop has already consumed its intent; this
        // checks the id and backToMain extras.
        Intent scenic = opened(routes[1][0]);
        assertEquals("1001", scenic.getStringExtra("id"));
        assertTrue(scenic.getBooleanExtra("backToMain", false));
    }

    @Test
    public void loggingOffClearsTheAlias() throws Exception {
        backend.loginAs("13800000044");
        app.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putString("alias", "token").commit();
        Backend.allowPermissions();
        MainFragmentActivity main = Backend.launch(new Intent(app, MainFragmentActivity.class));
        main.logOff();
        // The JPush stub's setAlias writes the alias into these prefs, so empty text here means
        // logOff set an empty alias.
        assertEquals("", app.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null));
    }
}
