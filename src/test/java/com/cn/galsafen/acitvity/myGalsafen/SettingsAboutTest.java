/*
 * Covers settings and About. The sound switch must be written to "mData" as soon as it is clicked,
 * and the cache clear is confirmed in a dialog before its toast. About's question row must open
 * the web view with a fixed page, and its guide row opens the guide, which, once tapped through,
 * must finish and start About again.
 */
package com.cn.galsafen.acitvity.myGalsafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import com.cn.caldedor.R;
import com.cn.caldedor.StartApp;
import com.cn.galsafen.acitvity.GuideActivity;
import com.cn.galsafen.acitvity.WebviewActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.Backend;

/** Settings switches and cache, About's pages and the guide again. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAboutTest {
    @Rule public Backend backend = new Backend();

    @Test
    public void switchesAreKeptAndTheCacheIsCleared() throws Exception {
        Activity setup = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), MoreSetupActivity.class));
        setup.findViewById(R.id.slipBtnsound).performClick();
        // This is checked with no idling, so the preference must be written within the click
        // itself.
        assertTrue(setup.getSharedPreferences("mData", 0).getBoolean("slipBtnsound", false));
        setup.findViewById(R.id.RL3).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutOpensItsPagesAndTheGuideReturnsToIt() throws Exception {
        Activity about = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), AboutGalsafenActivity.class));
        about.findViewById(R.id.about4).performClick();
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://s.xinglv.example/index.php?m=mobile&c=common&a=AppQuestion", page.getStringExtra("url"));
        about.findViewById(R.id.welcome_page).performClick();
        Activity guide = Backend.launch(shadowOf(about).getNextStartedActivity());
        assertTrue(guide instanceof GuideActivity);
        StartApp.tapThroughGuide(guide);
        // Idling the main looper runs the posted finish and start before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(guide.isFinishing());
        assertEquals(AboutGalsafenActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }
}
