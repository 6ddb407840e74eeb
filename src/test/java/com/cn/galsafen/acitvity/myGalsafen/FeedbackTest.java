/*
 * Drives the feedback form opened from the About screen. After a login, the form must prefill the
 * phone field with the logged-in number. Send is pressed three times so each check fails in turn:
 * empty text, then a short phone, then valid input. The last press must finish the screen and
 * leave the entry in the server's feedback list for that phone.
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
import org.robolectric.shadows.ShadowToast;
import standin.Backend;

/** Feedback from About, with the phone filled in from the login. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private static final String PHONE = "13200000010";
    @Rule public Backend backend = new Backend();

    @Test
    public void feedbackIsStoredAfterTheChecks() throws Exception {
        backend.loginAs(PHONE);
        Activity about = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), AboutGalsafenActivity.class));
        about.findViewById(R.id.about5).performClick();
        // The About row's click only records the next intent, so launching that intent here is
        // what creates the feedback screen.
        Activity feedback = Backend.launch(Backend.nextStarted());
        EditText phone = (EditText) feedback.findViewById(R.id.tele);
        assertEquals(PHONE, phone.getText().toString());
        feedback.findViewById(R.id.title_call).performClick();
        // Nothing has been typed yet, so the first press must stop at the empty-content check.
        assertEquals("请填写反馈意见", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.feed)).setText("希望多些周边游");
        // This is one digit short of PHONE, so the text passes the empty check but must fail the
        // phone check.
        phone.setText("1320000001");
        feedback.findViewById(R.id.title_call).performClick();
        assertEquals("请填正确手机号", ShadowToast.getTextOfLatestToast());
        phone.setText(PHONE);
        feedback.findViewById(R.id.title_call).performClick();
        // Sending is asynchronous, so waiting for the activity to finish ensures the success toast
        // and the stored entry exist before the asserts.
        Backend.idleUntil(feedback::isFinishing);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertEquals("希望多些周边游", backend.server.held(PHONE, "feedback").get(0).getAsJsonObject().get("content").getAsString());
    }
}
