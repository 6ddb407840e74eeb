/*
 * Checks the token check made when MainFragmentActivity opens, through the mData preferences. A
 * token the server rejects clears userid and username, a token from a real login stays and sets
 * tokenTime, and a tokenTime of now skips the check, so even a rejected token stays. The tests
 * write the preferences directly instead of logging in through Backend.
 */
package com.cn.galsafen.acitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.Backend;

/** The session check every screen makes with the stored token. */
@RunWith(RobolectricTestRunner.class)
public class SessionCheckTest {
    @Rule public Backend backend = new Backend();
    private SharedPreferences data;

    @Before
    public void allow() throws Exception {
        Backend.allowPermissions();
        data = RuntimeEnvironment.getApplication().getSharedPreferences("mData", Context.MODE_PRIVATE);
    }

    private void loggedInWith(String token) {
        // commit, not apply, so the values are stored before the screen reads them.
        data.edit().putString("userid", token).putString("username", "13800000002").commit();
    }

    private void openNextScreen() throws Exception {
        Backend.launch(new Intent(RuntimeEnvironment.getApplication(), MainFragmentActivity.class));
    }

    @Test
    public void aTokenTheServerNoLongerKnowsIsLoggedOff() throws Exception {
        loggedInWith("expired-token");
        openNextScreen();
        Backend.idleUntil(() -> data.getString("userid", "").isEmpty());
        assertEquals("", data.getString("username", ""));
    }

    @Test
    public void aValidTokenStaysAndStartsANewWindow() throws Exception {
        String token = backend.server.login("13800000002");
        loggedInWith(token);
        openNextScreen();
        // A non-zero tokenTime shows the check passed and opened a new window.
        Backend.idleUntil(() -> data.getLong("tokenTime", 0) != 0);
        assertEquals(token, data.getString("userid", ""));
    }

    @Test
    public void withinTheWindowNoCheckIsMade() throws Exception {
        loggedInWith("expired-token");
        data.edit().putLong("tokenTime", System.currentTimeMillis()).commit();
        openNextScreen();
        // When no check runs there is nothing to wait for, so the test waits a fixed time and one
        // idle pass before checking that the token is still there.
        Thread.sleep(300);
        Backend.idleUntil(() -> true);
        assertNotEquals("", data.getString("userid", ""));
    }
}
