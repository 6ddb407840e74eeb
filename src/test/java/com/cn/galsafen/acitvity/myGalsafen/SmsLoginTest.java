/*
 * Tests SMS-code login in the phone tab of LoginActivity. askCode finds the tab's view among the
 * fragments and checks that a ten-digit phone does not start the countdown but an eleven-digit one
 * does. The tests then type either the code that SmsInbox reads or a different one. A successful
 * login stores a token mapping to the phone, the mobile, and the same token as the push alias.
 */
package com.cn.galsafen.acitvity.myGalsafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import com.cn.caldedor.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import standin.Backend;

/** Login by SMS code; a phone new to the server gets an account. */
@RunWith(RobolectricTestRunner.class)
public class SmsLoginTest {
    private static final String PHONE = "13900000003";
    @Rule public Backend backend = new Backend();
    @Rule public SmsInbox sms = new SmsInbox();

    /**
     * These fields are set by askCode and read by the tests, so askCode must run first.
     */
    private LoginActivity login;
    private View tab;

    private void askCode() throws Exception {
        login = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        for (Fragment f : login.getSupportFragmentManager().getFragments())
            if (f instanceof PhoneLoginFragment) tab = f.getView();
        EditText phone = (EditText) tab.findViewById(R.id.et_phone);
        phone.setText("1390000000");
        tab.findViewById(R.id.image).performClick();
        // The countdown stays hidden because the ten-digit number is refused before any code is
        // sent.
        assertEquals(View.GONE, tab.findViewById(R.id.time).getVisibility());
        phone.setText(PHONE);
        tab.findViewById(R.id.image).performClick();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.time).getVisibility());
    }

    @Test
    public void codeLoginSavesTheUserAndSetsThePushAlias() throws Exception {
        askCode();
        ((EditText) tab.findViewById(R.id.psd)).setText(sms.code(PHONE, "fast_login"));
        tab.findViewById(R.id.btn_login).performClick();
        Backend.idleUntil(login::isFinishing);
        SharedPreferences mData = login.getSharedPreferences("mData", 0);
        String token = mData.getString("userid", "");
        assertEquals(PHONE, backend.server.mobileOf(token));
        assertEquals(PHONE, mData.getString("mobile", ""));
        // The push alias must equal the login token, not the phone.
        assertEquals(token, login.getSharedPreferences("jpush", 0).getString("alias", ""));
    }

    @Test
    public void wrongCodeShowsTheServersMessage() throws Exception {
        askCode();
        String code = sms.code(PHONE, "fast_login");
        ((EditText) tab.findViewById(R.id.psd)).setText(code.equals("123456") ? "654321" : "123456");
        tab.findViewById(R.id.btn_login).performClick();
        Backend.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "验证码错误".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        assertFalse(login.isFinishing());
    }
}
