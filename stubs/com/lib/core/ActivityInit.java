/*
 * Stand-in for an activity tracker's start hook (analytics service, not served): it records
 * nothing.
 */
package com.lib.core;

import android.app.Activity;

public class ActivityInit {

    public static void init(Activity activity) {
    }
}
