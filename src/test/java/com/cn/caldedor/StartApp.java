package com.cn.caldedor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import com.cn.galsafen.acitvity.GuideActivity;
import com.cn.galsafen.acitvity.MainFragmentActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import standin.Backend;

/**
 * The start command (README): the stand-in server, then the app as Android starts it (the manifest's
 * Application, then the LAUNCHER activity, or -Dactivity=full.ClassName), followed screen by screen
 * to the main screen the way a user goes (the guide is paged to its end and tapped). Each screen is
 * written to target/screens/N-Name.png.
 *   mvn -q test -Dtest=StartApp [-Dactivity=com.cn.galsafen.acitvity.SearchActivity] [-Dextra.name=value ...]
 *       [-Dlogin=13800000001]
 * -Dextra.* are extras of the -Dactivity intent: text, or "int:2", or "json:full.ClassName:{...}" for a
 * Serializable object; -Dlogin starts as that user, logged in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Rule public Backend backend = new Backend();

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Backend.allowPermissions();
        String name = System.getProperty("activity", "");
        Intent intent = name.isEmpty() ? Backend.launcherIntent() : new Intent().setClassName(app, name);
        for (String key : System.getProperties().stringPropertyNames()) {
            if (!key.startsWith("extra.")) continue;
            String value = System.getProperty(key), extra = key.substring(6);
            if (value.startsWith("int:")) {
                intent.putExtra(extra, Integer.parseInt(value.substring(4)));
            } else if (value.startsWith("json:")) {
                int colon = value.indexOf(':', 5);
                intent.putExtra(extra, (java.io.Serializable) new com.google.gson.Gson().fromJson(value.substring(colon + 1), Class.forName(value.substring(5, colon))));
            } else {
                intent.putExtra(extra, value);
            }
        }
        if (!System.getProperty("login", "").isEmpty()) backend.loginAs(System.getProperty("login"));
        Activity activity = Backend.launch(intent);
        for (int step = 1; ; step++) {
            System.out.println("STARTED " + activity.getClass().getName() + " -> " + png(activity, step));
            if (!name.isEmpty() || activity instanceof MainFragmentActivity) return;
            if (activity instanceof GuideActivity) tapThroughGuide(activity);
            activity = Backend.launch(Backend.nextStarted());
        }
    }

    /** The user pages the guide to its end and taps the last page. */
    public static void tapThroughGuide(Activity guide) {
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewPager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.hasOnClickListeners()) { page.performClick(); return; }
        }
    }

    private static File png(Activity activity, int step) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 30; i++) { // pictures load on background threads; the pull-to-refresh header
            for (int n = 0; n < 100 && !looper.isIdle(); n++) looper.runOneTask(); // re-posts itself at the same instant
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            Thread.sleep(25);
            root.draw(new Canvas(bitmap)); // a frame: Glide's cross-fades start at their first one
        }
        File out = new File("target/screens/" + step + "-" + activity.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }
}
