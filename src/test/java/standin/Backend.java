package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test rule: the stand-in server on a free port, with the proxy properties pointing the app's
 * http:// hosts at it for the test and restored afterwards.
 */
public class Backend extends ExternalResource {
    public StandInServer server;
    private String oldHost, oldPort;

    @Override
    protected void before() throws Throwable {
        server = new StandInServer();
        // the media player of the JVM plays any sound (the scanner's beep) as a short silence
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo());
        int port = server.start(0);
        oldHost = System.getProperty("http.proxyHost");
        oldPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    @Override
    protected void after() {
        // a request still in flight would answer a screen of this test during the next test's set-up
        Application app = RuntimeEnvironment.getApplication();
        if (app instanceof com.cn.galsafen.acitvity.GalsafenApplication) {
            ((com.cn.galsafen.acitvity.GalsafenApplication) app).getRequestQueue().cancelAll(request -> true);
        }
        server.stop();
        restore("http.proxyHost", oldHost);
        restore("http.proxyPort", oldPort);
    }

    private static void restore(String key, String value) {
        if (value == null) System.clearProperty(key); else System.setProperty(key, value);
    }

    /** Runs the main looper (network answers are posted to it) until the condition holds, 10 s at most. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        while (System.currentTimeMillis() < deadline) {
            // a bounded number of messages: the home tab's pull-to-refresh header re-posts itself at the same instant
            for (int n = 0; n < 1000 && !main.isIdle(); n++) main.runOneTask();
            if (done.getAsBoolean()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("condition not reached within 10 s");
    }

    /**
     * A user with an account on the server (password "abc123"), logged in on the device with the
     * prefs the login screens save; returns the token.
     */
    public String loginAs(String mobile) {
        com.google.gson.JsonObject user = new com.google.gson.JsonObject();
        user.addProperty("phone", mobile);
        user.addProperty("password", "abc123");
        user.addProperty("nickName", "游客" + mobile.substring(7));
        server.users.putIfAbsent(mobile, user);
        String token = server.login(mobile);
        RuntimeEnvironment.getApplication().getSharedPreferences("mData", android.content.Context.MODE_PRIVATE).edit()
                .putString("userid", token).putString("username", mobile).putString("mobile", mobile)
                .putString("nickname", user.get("nickName").getAsString())
                .putLong("tokenTime", System.currentTimeMillis()).commit();
        return token;
    }

    /** The user allows every permission the app asks for. */
    public static void allowPermissions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    /** The intent the launcher sends. */
    public static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Creates, starts and resumes the activity an intent names, as Android does. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws Exception {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Lets time pass (timers, network answers) until the app starts its next screen; 30 s of app time at most. */
    public static Intent nextStarted() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(20);
        }
        throw new AssertionError("the app started no further screen");
    }
}
