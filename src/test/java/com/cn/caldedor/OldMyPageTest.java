/*
 * Tests the old "my" page and the login screen, and provides the open() and type() helpers that
 * the other Old*Test classes import. Login state sits in the mData preferences (username, userid)
 * and the remembered password in the login preferences. Tests write or clear these preferences
 * directly to put the screens in a known state.
 */
package com.cn.caldedor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import standin.Backend;

/** Old "my" page: not logged in it sends the user to login; login keeps the account (and remembers it). */
@RunWith(RobolectricTestRunner.class)
public class OldMyPageTest {
    @Rule public Backend backend = new Backend();

    /**
     * Starts cls through Backend.launch with a plain explicit intent, for screens that need no
     * extras.
     */
    static <T extends android.app.Activity> T open(Class<T> cls) throws Exception {
        return Backend.launch(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /**
     * Sets the text directly, without key events. The cast throws ClassCastException if id is not
     * an EditText.
     */
    static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void profileNeedsLogin() throws Exception {
        ActivityMyjuntu page = open(ActivityMyjuntu.class);
        page.findViewById(R.id.mydata_text_rel).performClick();
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());
        assertEquals(ActivityMyjuntu_Login.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLoginEntryComesBackAfterALogoutElsewhere() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("mData", 0);
        prefs.edit().putString("username", "13800000011").commit();
        // The controller is kept so the same activity instance can be paused, stopped and
        // restarted. With a username stored, the login entry starts hidden.
        ActivityController<ActivityMyjuntu> page = Robolectric.buildActivity(ActivityMyjuntu.class).setup();
        assertEquals(View.GONE, page.get().findViewById(R.id.login_name1).getVisibility());
        page.pause().stop();
        prefs.edit().clear().commit();
        // mData is cleared while the activity is stopped and then the activity is restarted. The
        // entry becoming visible again shows that the page re-reads login state when it comes
        // back.
        page.restart().start().resume();
        assertEquals(View.VISIBLE, page.get().findViewById(R.id.login_name1).getVisibility());
    }

    @Test
    public void loginRemembersTheAccount() throws Exception {
        backend.loginAs("13800000011");
        // mData is cleared after loginAs, so the login screen starts with no stored session while
        // the server still knows the account and its password.
        RuntimeEnvironment.getApplication().getSharedPreferences("mData", 0).edit().clear().commit();
        ActivityMyjuntu_Login login = open(ActivityMyjuntu_Login.class);
        type(login, R.id.login_username, "13800000011");
        type(login, R.id.login_password, "wrong1");
        login.findViewById(R.id.key_info).performClick();
        // The wrong password's error toast comes back asynchronously, so it is awaited.
        Backend.idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.login_password, "abc123");
        // The checkbox is ticked before the second attempt, and the end of the test expects the
        // password in the login preferences.
        login.findViewById(R.id.login_checkBox).performClick();
        login.findViewById(R.id.key_info).performClick();
        Backend.idleUntil(login::isFinishing);
        // The userid stored in mData is the server's token, and mobileOf maps it back to the
        // account's number.
        String token = login.getSharedPreferences("mData", 0).getString("userid", "");
        assertEquals("13800000011", backend.server.mobileOf(token));
        assertEquals("abc123", login.getSharedPreferences("login", 0).getString("password", ""));
    }
}
