/*
 * Stand-in for an activity tracker (analytics service, not served): it records nothing.
 */
package com.tracker.core;

import android.app.Activity;

public class ActivityTracker {

    public static void init(Activity activity) {
    }
}
