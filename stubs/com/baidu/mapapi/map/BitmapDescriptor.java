/*
 * Stand-in for the Baidu map SDK's marker image (map renderer, not served): it names the
 * drawable resource or the view the image would be made from.
 */
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
    private final int resourceId;
    private View view;

    BitmapDescriptor(int resourceId, View view) {
        this.resourceId = resourceId;
        this.view = view;
    }

    public void recycle() {
        view = null;
    }
}
