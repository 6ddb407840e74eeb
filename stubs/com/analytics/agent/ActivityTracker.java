/*
 * Stand-in for an activity tracker (analytics service, not served): it records nothing.
 */
package com.analytics.agent;

import android.app.Activity;

public class ActivityTracker {

    public static void track(Activity activity) {
    }
}
