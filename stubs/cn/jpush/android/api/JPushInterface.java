/*
 * Stand-in for JPush (push service, not served): no push arrives. setAlias keeps the alias in the
 * "jpush" SharedPreferences and answers the callback with success (code 0) on the main looper, as
 * JPush does once its server has stored the alias.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class JPushInterface {
    private static boolean debugMode;

    public static void init(Context context) {
        if (debugMode) {
            Log.d("JPush", "init, alias: " + prefs(context).getString("alias", ""));
        }
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        prefs(context).edit().putString("alias", alias).commit();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.gotResult(0, alias, null);
                }
            }
        });
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("jpush", Context.MODE_PRIVATE);
    }
}
