/*
 * Stand-in for the Baidu map SDK's camera state (map renderer, not served): the area the map
 * shows.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public class MapStatus {
    public final LatLngBounds bound;

    MapStatus(LatLngBounds bound) {
        this.bound = bound;
    }
}
