/* Stand-in for the Tencent raster map SDK (an online map service, not rebuilt here): a marker on the map. */
package com.tencent.mapsdk.raster.model;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.tencentmap.mapsdk.map.TencentMap;

/**
 * A marker, shown as a small image view in the map view (its tag is this marker), which can
 * open one info window there.
 */
public class Marker {
    private final MarkerOptions options;
    private final ViewGroup mapView;
    private final TencentMap.InfoWindowAdapter windows;
    private Object tag;
    private View infoWindow;

    /** Made by TencentMap.addMarker: windows gives the info windows, onClick handles taps. */
    public Marker(MarkerOptions options, ViewGroup mapView, TencentMap.InfoWindowAdapter windows,
                  View.OnClickListener onClick) {
        this.options = options;
        this.mapView = mapView;
        this.windows = windows;
        int size = (int) (24 * mapView.getResources().getDisplayMetrics().density);
        ImageView view = new ImageView(mapView.getContext());
        if (options.icon != null) {
            view.setImageResource(options.icon.resId);
        } else {
            view.setBackgroundColor(Color.RED);
        }
        // The map view lays it out with its top left on the position; this moves the anchor there.
        view.setTranslationX(-options.anchorU * size);
        view.setTranslationY(-options.anchorV * size);
        view.setTag(this);
        view.setOnClickListener(onClick);
        mapView.addView(view, new FrameLayout.LayoutParams(size, size));
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    /** Asks the info window adapter for a view and adds it to the map view when there is one. */
    public void showInfoWindow() {
        hideInfoWindow();
        infoWindow = windows.getInfoWindow(this);
        if (infoWindow != null) {
            mapView.addView(infoWindow, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            View view = infoWindow;
            infoWindow = null;
            mapView.removeView(view);
            windows.onInfoWindowDettached(this, view);
        }
    }

    public boolean isInfoWindowShown() {
        return infoWindow != null;
    }
}
