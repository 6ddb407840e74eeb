/*
 * Stand-in for an activity tracker (analytics service, not served): it records nothing.
 */
package com.support.tracker;

import android.app.Activity;

public class ActivityTracker {

    public static void attach(Activity activity) {
    }
}
