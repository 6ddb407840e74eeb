/*
 * Stand-in for the Baidu map SDK's own-position display settings (map renderer, not served).
 */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

    public enum LocationMode {
        NORMAL
    }
}
