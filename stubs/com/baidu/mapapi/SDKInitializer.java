/*
 * Stand-in for the Baidu map SDK's start (map device and renderer, not served): the stand-in map
 * needs no engine or key, so there is nothing to start.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
