/*
 * Stand-in for the Baidu map SDK's overlay description (map renderer, not served); BaiduMap
 * turns it into the overlay.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Marker create();
}
