/*
 * Stand-in for an activity tracker (analytics service, not served): it records nothing.
 */
package com.app.common;

import android.app.Activity;

public class ActivityTracker {

    public static void register(Activity activity) {
    }
}
