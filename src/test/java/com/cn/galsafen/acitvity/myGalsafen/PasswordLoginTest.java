/*
 * Tests phone-and-password login against a user record seeded on the server. login seeds the
 * record, fills the form and presses the button, leaving any waiting to the caller. message reads
 * the latest alert dialog, since these errors appear as dialog messages, not toasts. Success is
 * checked through the "mData" preferences, where userid is a token the server maps back to the
 * phone.
 */
package com.cn.galsafen.acitvity.myGalsafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import com.cn.caldedor.R;
import com.google.gson.JsonParser;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import standin.Backend;

/** Login by phone and password. */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest {
    private static final String PHONE = "13800000002";
    @Rule public Backend backend = new Backend();

    /**
     * The fixed PHONE is always seeded, whatever phone is typed, so a test can enter a wrong
     * number while the account still exists.
     */
    private Activity login(String phone, String password) throws Exception {
        backend.server.users.put(PHONE, JsonParser.parseString(
                "{phone:'" + PHONE + "',password:'abc123',nickName:'小明'}").getAsJsonObject());
        Activity login = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.name)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /**
     * This returns null while no alert dialog has been shown, so it can be polled inside idleUntil
     * without throwing.
     */
    private static String message() {
        return ShadowAlertDialog.getLatestAlertDialog() == null ? null
                : org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void passwordLoginSavesTheUserAndCloses() throws Exception {
        Activity login = login(PHONE, "abc123");
        Backend.idleUntil(login::isFinishing);
        SharedPreferences mData = login.getSharedPreferences("mData", 0);
        // The stored userid is a token, not the phone, so the server's mapping turns it back into
        // the phone.
        assertEquals(PHONE, backend.server.mobileOf(mData.getString("userid", "")));
        assertEquals(PHONE, mData.getString("username", ""));
        assertEquals("小明", mData.getString("nickname", ""));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        Activity login = login(PHONE, "abc124");
        Backend.idleUntil(() -> "手机号或密码错误".equals(message()));
        assertFalse(login.isFinishing());
    }

    @Test
    public void aRefusedUserInfoAfterTheLoginTakesTheLoadingDialogDown() throws Exception {
        // Failing only the user-info endpoint lets the login call succeed while the follow-up
        // request is refused. The test then checks that no non-alert dialog, such as the loading
        // one, is left showing and that the login screen stays open.
        backend.server.on("app.account.tripshop.example/user/user_info/getUserInfoByToken",
                call -> standin.StandInServer.fail("500001", "服务繁忙"));
        Activity login = login(PHONE, "abc123");
        Backend.idleUntil(() -> "服务繁忙".equals(message()));
        assertFalse(org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && !(d instanceof android.app.AlertDialog)));
        assertFalse(login.isFinishing());
    }

    @Test
    public void networkThenPhoneThenPasswordLengthAreCheckedBeforeAnyRequest() throws Exception {
        android.net.ConnectivityManager net = (android.net.ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network, the first check must stop the login before the invalid ten-digit
        // phone is even looked at.
        org.robolectric.Shadows.shadowOf(net).setActiveNetworkInfo(null);
        Activity login = login("1380000000", "abc123");
        assertEquals("请连接网络", message());
        org.robolectric.Shadows.shadowOf(net).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        login.findViewById(R.id.btn_login).performClick();
        // With the network back, the ten-digit phone must fail next.
        assertEquals("请输入正确的手机号码", message());
        ((EditText) login.findViewById(R.id.name)).setText(PHONE);
        ((EditText) login.findViewById(R.id.password)).setText("abc12");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("密码不能少于6位", message());
        // Five characters fail the length check, and the still-empty userid shows no login
        // happened.
        assertEquals("", login.getSharedPreferences("mData", 0).getString("userid", ""));
    }
}
