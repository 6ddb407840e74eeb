/*
 * Stand-in for the Baidu map SDK's camera change (map renderer, not served): a new centre, a new
 * zoom level, or both (null where unchanged).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    final LatLng target;
    final Float zoom;

    MapStatusUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
