/*
 * Walks the forgotten-password path from the login screen. It asks for a code, types the
 * "forget_pwd" code that SmsInbox picks up from printed output, enters the new password twice and
 * submits. It waits for the reset screen to finish before reading the server record, where the new
 * password must have replaced the old one.
 */
package com.cn.galsafen.acitvity.myGalsafen;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import com.cn.caldedor.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.Backend;

/** A forgotten password is set anew with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {
    private static final String PHONE = "13600000005";
    @Rule public Backend backend = new Backend();
    @Rule public SmsInbox sms = new SmsInbox();

    @Test
    public void theNewPasswordReplacesTheOld() throws Exception {
        // loginAs creates the account whose password is then reset.
        backend.loginAs(PHONE);
        Activity login = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login.findViewById(R.id.forget).performClick();
        Activity reset = Backend.launch(Backend.nextStarted());
        ((EditText) reset.findViewById(R.id.phone)).setText(PHONE);
        // The code must be requested before sms.code can find it, since that call waits until the
        // message appears in the output.
        reset.findViewById(R.id.image).performClick();
        ((EditText) reset.findViewById(R.id.resetpassword_code)).setText(sms.code(PHONE, "forget_pwd"));
        ((EditText) reset.findViewById(R.id.resetpassword_secretnumber)).setText("new789");
        ((EditText) reset.findViewById(R.id.resetpassword_secretnumber_inputagian)).setText("new789");
        reset.findViewById(R.id.resetpassword_submit_btn).performClick();
        Backend.idleUntil(reset::isFinishing);
        assertEquals("new789", backend.server.users.get(PHONE).get("password").getAsString());
    }
}
