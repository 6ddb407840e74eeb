/*
 * Stand-in for the Baidu map SDK's info bubble (map renderer, not served): what it shows and
 * where.
 */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    final View view;
    private final BitmapDescriptor image;
    private final LatLng position;
    private final int yOffset;
    /**
     * Never called in this stub; the Baidu SDK calls it when the bubble is tapped.
     */
    private final OnInfoWindowClickListener listener;

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }

    public InfoWindow(View view, LatLng position, int yOffset) {
        this(view, null, position, yOffset, null);
    }

    public InfoWindow(BitmapDescriptor image, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
        this(null, image, position, yOffset, listener);
    }

    private InfoWindow(View view, BitmapDescriptor image, LatLng position, int yOffset,
                       OnInfoWindowClickListener listener) {
        this.view = view;
        this.image = image;
        this.position = position;
        this.yOffset = yOffset;
        this.listener = listener;
    }
}
