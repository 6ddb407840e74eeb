/*
 * Opens the main screen, taps the call tab and then the dialog's call button. The shadow's next
 * started activity must be a direct ACTION_CALL to the service number.
 */
package com.cn.galsafen.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.cn.caldedor.R;
import com.cn.galsafen.acitvity.MainFragmentActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import standin.Backend;

/** The call tab's dialog dials customer service. */
@RunWith(RobolectricTestRunner.class)
public class CallDialogTest {
    @Rule public Backend backend = new Backend();

    @Test
    public void theCallButtonDialsTheServiceNumber() throws Exception {
        // Permissions are granted before launch because a direct ACTION_CALL needs the CALL_PHONE
        // permission on Android.
        Backend.allowPermissions();
        MainFragmentActivity main = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), MainFragmentActivity.class));
        main.findViewById(R.id.call_lo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_call).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
    }
}
