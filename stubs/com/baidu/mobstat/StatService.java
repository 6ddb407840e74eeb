/*
 * Stand-in for Baidu Mobile Stat's StatService (analytics). The served com.baidu.mobstat:mtj-sdk
 * 4.0.7.6 does not load under Robolectric (its classes fail bytecode verification: "Expecting a
 * stackmap frame"), so this plain stand-in takes its place: it only logs what it would report.
 */
package com.baidu.mobstat;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class StatService {
    private static final String TAG = "StatService";

    public static void onEvent(Context context, String eventId, String label) {
        Log.d(TAG, "event " + eventId + " " + label);
    }

    public static void onPageEnd(Context context, String page) {
        Log.d(TAG, "page end " + page);
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "resume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "pause " + activity.getClass().getSimpleName());
    }

    public static void setAppChannel(Context context, String channel, boolean withLaunch) {
        Log.d(TAG, "channel " + channel);
    }
}
