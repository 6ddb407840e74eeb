/*
 * Checks the feedback, more-setup and more screens. Empty feedback is refused with a toast, the
 * sound SlidButton stores its state in prefs, and logout clears the stored userid.
 */
package com.cn.caldedor;

import static com.cn.caldedor.OldMyPageTest.open;
import static com.cn.caldedor.OldMyPageTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import standin.Backend;

/** Feedback, settings switches and logging out. */
@RunWith(RobolectricTestRunner.class)
public class OldSettingsTest {
    @Rule public Backend backend = new Backend();

    @Test
    public void feedbackIsSent() throws Exception {
        Activity_Feedback page = open(Activity_Feedback.class);
        page.findViewById(R.id.titlehorse).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        type(page, R.id.feed, "页面很好用");
        page.findViewById(R.id.titlehorse).performClick();
        // Sending is asynchronous, so the thanks toast is checked only after the screen finishes.
        Backend.idleUntil(page::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void soundSwitchIsStored() throws Exception {
        ActivityMoreSetup setup = open(ActivityMoreSetup.class);
        SlidButton sound = setup.findViewById(R.id.slipBtnsound);
        // The tap is built from a down at x 5 and an up 50 ms later at x 55, a 50-pixel move to
        // the right. After it the stored slipBtnsound value must be true.
        long t = SystemClock.uptimeMillis();
        sound.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        sound.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 55, 5, 0));
        assertTrue(setup.prefs.getBoolean("slipBtnsound", false));
    }

    @Test
    public void logoutForgetsTheAccount() throws Exception {
        backend.loginAs("13800000016");
        ActivityMore more = open(ActivityMore.class);
        more.findViewById(R.id.more_out).performClick();
        assertEquals("成功退出", ShadowToast.getTextOfLatestToast());
        // After logout the stored userid must be empty, which is the same as the default returned
        // when the key is absent.
        assertEquals("", more.getSharedPreferences("mData", 0).getString("userid", ""));
    }
}
