/*
 * Moves one account from its old phone to a new one. MyDataActivity shows the bound number, a
 * verify screen checks an SMS code sent to the old phone, and a bind screen sends a code to the
 * new phone and completes the change. The SmsInbox rule supplies codes by phone and purpose. The
 * test also checks that a 5-digit code is rejected by toast and that the old number is refused as
 * already bound. Finally, the user record moves to the new number with its password, and the login
 * token resolves to it.
 */
package com.cn.galsafen.acitvity.myGalsafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import com.cn.caldedor.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.Backend;

/** Verify the bound phone, then bind a new one that logs in from then on. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {
    private static final String OLD = "13400000007", NEW = "13400000008";
    @Rule public Backend backend = new Backend();
    @Rule public SmsInbox sms = new SmsInbox();

    @Test
    public void theAccountMovesToTheNewPhone() throws Exception {
        String token = backend.loginAs(OLD);
        Activity data = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), MyDataActivity.class));
        // Waits until the bound number on screen is the old phone before opening the verify
        // screen.
        Backend.idleUntil(() -> OLD.equals(((android.widget.TextView) data.findViewById(R.id.tv_data_binding_mobile)).getText().toString()));
        data.findViewById(R.id.lo_data_binding_mobile).performClick();
        Activity verify = Backend.launch(Backend.nextStarted());
        verify.findViewById(R.id.tv_binding_code).performClick();
        EditText code = (EditText) verify.findViewById(R.id.et_binding_code);
        code.setText("12345");
        verify.findViewById(R.id.btn_binding_next).performClick();
        // A 5-digit code draws a toast asking for 6 digits, and the flow stays on the verify
        // screen.
        assertEquals("请输入6位验证码", ShadowToast.getTextOfLatestToast());
        // The code the old phone received for purpose "change_bind_phone".
        code.setText(sms.code(OLD, "change_bind_phone"));
        verify.findViewById(R.id.btn_binding_next).performClick();
        Activity bind = Backend.launch(Backend.nextStarted());
        EditText phone = (EditText) bind.findViewById(R.id.et_binding_mobile);
        phone.setText(OLD);
        bind.findViewById(R.id.tv_binding_code).performClick();
        // Asking for a code for the number already bound draws the already-bound toast.
        assertEquals("手机号已绑定", ShadowToast.getTextOfLatestToast());
        phone.setText(NEW);
        bind.findViewById(R.id.tv_binding_code).performClick();
        ((EditText) bind.findViewById(R.id.et_binding_code)).setText(sms.code(NEW, "bind_new_phone"));
        bind.findViewById(R.id.btn_binding_next).performClick();
        // The bind screen finishing marks success; the toast tells the user to log in with the new
        // number next time.
        Backend.idleUntil(bind::isFinishing);
        assertEquals("换绑成功，下次请使用新手机号码登录", ShadowToast.getTextOfLatestToast());
        // The old key is gone from users, and the new key holds the same password "abc123".
        assertNull(backend.server.users.get(OLD));
        assertEquals("abc123", backend.server.users.get(NEW).get("password").getAsString());
        assertEquals(NEW, backend.server.mobileOf(token));
    }
}
