/*
 * Tests registration and the already-registered path. verify opens the phone screen, types a
 * number and asks for a code. SmsInbox reads the code from printed output, so it is declared as a
 * rule to capture it during each test. Registering moves from the phone screen to the password
 * screen and then to a coupon dialog, and closing that dialog must finish both activities.
 */
package com.cn.galsafen.acitvity.myGalsafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;
import com.cn.caldedor.R;
import com.cn.galsafen.acitvity.NewRegistActivity;
import com.cn.galsafen.dialog.CouponDialog;
import com.google.gson.JsonObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.Backend;

/** Register with an SMS code and a password; the new user's coupons. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private static final String PHONE = "13700000004";
    @Rule public Backend backend = new Backend();
    @Rule public SmsInbox sms = new SmsInbox();

    private Activity verify(String phone) throws Exception {
        Activity verify = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), VerifyPhoneActivity.class));
        ((EditText) verify.findViewById(R.id.et_mobile)).setText(phone);
        verify.findViewById(R.id.btn_getCode).performClick();
        return verify;
    }

    @Test
    public void registerStoresTheAccountAndGivesTheRegisterCoupons() throws Exception {
        Activity verify = verify(PHONE);
        ((EditText) verify.findViewById(R.id.et_code)).setText(sms.code(PHONE, "phone_register"));
        verify.findViewById(R.id.btn_next).performClick();
        Activity regist = Backend.launch(Backend.nextStarted());
        assertTrue(regist instanceof NewRegistActivity);
        ((EditText) regist.findViewById(R.id.password)).setText("abcdef");
        ((EditText) regist.findViewById(R.id.next_password)).setText("abcdef");
        regist.findViewById(R.id.bt_finish).performClick();
        assertEquals("您密码设置简单，请设置6至20位至少包含数字和字母", ShadowToast.getTextOfLatestToast());
        ((EditText) regist.findViewById(R.id.password)).setText("abc123");
        ((EditText) regist.findViewById(R.id.next_password)).setText("abc123");
        regist.findViewById(R.id.bt_finish).performClick();
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CouponDialog);
        JsonObject user = backend.server.users.get(PHONE);
        assertEquals("abc123", user.get("password").getAsString());
        // The new account must hold two coupons on the server, and its saved userid must be a
        // token the server maps back to the phone.
        assertEquals(2, backend.server.held(PHONE, "coupons").size());
        assertEquals(PHONE, backend.server.mobileOf(regist.getSharedPreferences("mData", 0).getString("userid", "")));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_register_coupon_ok).performClick();
        // Idling the main looper runs the pending finish calls before the check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(regist.isFinishing() && verify.isFinishing());
    }

    @Test
    public void aRegisteredPhoneIsSentBackToLoginWithItsNumber() throws Exception {
        // loginAs makes the phone known to the server, so asking for a registration code must
        // bring up the already-registered dialog.
        backend.loginAs(PHONE);
        // The login screen is built through a controller so the intent sent back from verify can
        // be delivered with newIntent. That intent must put the phone into the name field.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        login.get().findViewById(R.id.title_btn).performClick();
        Activity verify = Backend.launch(Backend.nextStarted());
        ((EditText) verify.findViewById(R.id.et_mobile)).setText(PHONE);
        verify.findViewById(R.id.btn_getCode).performClick();
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("该手机号已注册，是否立即登录", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent next = shadowOf(verify).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        login.newIntent(next);
        assertEquals(PHONE, ((EditText) login.get().findViewById(R.id.name)).getText().toString());
    }
}
