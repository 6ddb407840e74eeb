/*
 * Stand-in for the Baidu map SDK's map (map renderer, not served). No map is drawn: it keeps the
 * centre and zoom level, the markers, the info bubble and the own-position mark; a bubble made of a
 * view is shown in the middle of the map view, where the user can tap it. The shown area is
 * worked out from the centre, the zoom level (2^(18 - zoom) metres a pixel) and the view's size
 * (the screen's before layout). It starts on Beijing at zoom level 12, like the Baidu map.
 */
package com.baidu.mapapi.map;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private final View view;
    private final List<Marker> markers = new ArrayList<Marker>();
    private LatLng target = new LatLng(39.915, 116.404);
    private float zoom = 12f;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private InfoWindow infoWindow;
    private OnMarkerClickListener markerClickListener;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    BaiduMap(View view) {
        this.view = view;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (update.zoom != null) {
            zoom = update.zoom;
        }
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public MapStatus getMapStatus() {
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        int width = view.getWidth() > 0 ? view.getWidth() : metrics.widthPixels;
        int height = view.getHeight() > 0 ? view.getHeight() : metrics.heightPixels;
        double metresPerPixel = Math.pow(2, 18 - zoom);
        double halfLat = height * metresPerPixel / 2 / 111320.0;
        double halfLng = width * metresPerPixel / 2 / (111320.0 * Math.max(0.01, Math.cos(Math.toRadians(target.latitude))));
        return new MapStatus(new LatLngBounds(
                new LatLng(target.latitude + halfLat, target.longitude + halfLng),
                new LatLng(target.latitude - halfLat, target.longitude - halfLng)));
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public synchronized Marker addOverlay(OverlayOptions options) {
        Marker marker = options.create();
        markers.add(marker);
        return marker;
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        hideInfoWindow();
        this.infoWindow = infoWindow;
        if (infoWindow.view != null && view instanceof ViewGroup) {
            ((ViewGroup) view).addView(infoWindow.view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    public synchronized void clear() {
        markers.clear();
        hideInfoWindow();
        infoWindow = null;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    private void hideInfoWindow() {
        if (infoWindow != null && infoWindow.view != null && infoWindow.view.getParent() == view) {
            ((ViewGroup) view).removeView(infoWindow.view);
        }
    }
}
