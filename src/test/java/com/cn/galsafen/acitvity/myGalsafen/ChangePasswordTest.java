/*
 * Tests the password change reached from MyDataActivity. change logs in, opens the update screen,
 * fills the old, new and confirm fields, saves, and returns that screen for checking. With the
 * correct old password the screen finishes and the server stores the new one. With a wrong one an
 * error toast shows, the screen stays open and the stored password stays "abc123".
 */
package com.cn.galsafen.acitvity.myGalsafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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

/** Change the password from MyData; the server checks the old one. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {
    private static final String PHONE = "13500000006";
    @Rule public Backend backend = new Backend();

    /**
     * Logs in on every call, so each test calls it once; new and confirm are both "xyz789", so
     * only the old password differs between tests.
     */
    private Activity change(String old) throws Exception {
        backend.loginAs(PHONE);
        Activity data = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), MyDataActivity.class));
        data.findViewById(R.id.lo_data_update_password).performClick();
        Activity update = Backend.launch(Backend.nextStarted());
        ((EditText) update.findViewById(R.id.et_old_password)).setText(old);
        ((EditText) update.findViewById(R.id.et_new_password)).setText("xyz789");
        ((EditText) update.findViewById(R.id.et_ensure_password)).setText("xyz789");
        update.findViewById(R.id.btn_save).performClick();
        return update;
    }

    @Test
    public void changedPasswordIsStored() throws Exception {
        Activity update = change("abc123");
        Backend.idleUntil(update::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("xyz789", backend.server.users.get(PHONE).get("password").getAsString());
    }

    @Test
    public void aWrongOldPasswordChangesNothing() throws Exception {
        Activity update = change("abc124");
        // Waits on the toast because the wrong-password answer comes from the server after the
        // save.
        Backend.idleUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(update.isFinishing());
        assertEquals("abc123", backend.server.users.get(PHONE).get("password").getAsString());
    }
}
