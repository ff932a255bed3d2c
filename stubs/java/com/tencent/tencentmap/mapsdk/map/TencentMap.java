/* Stand-in for the Tencent raster map SDK (an online map service, not rebuilt here): the map of one MapView. */
package com.tencent.tencentmap.mapsdk.map;

import android.graphics.Point;
import android.view.View;

import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.mapsdk.raster.model.TileOverlay;
import com.tencent.mapsdk.raster.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The markers, tile overlays, centre, zoom and listeners of one MapView. Positions map to pixels
 * plainly: 256 * 2^zoom pixels per 360 degrees on both axes, the centre in the middle.
 */
public class TencentMap {
    /** Gives the view shown over a marker. */
    public interface InfoWindowAdapter {
        /** Null shows no window. */
        View getInfoWindow(Marker marker);

        void onInfoWindowDettached(Marker marker, View view);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private final MapView view;
    private final List<Marker> markers = new ArrayList<>();
    private final List<TileOverlay> tileOverlays = new ArrayList<>();
    private LatLng center = new LatLng(0, 0);
    private int zoom = 10;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    /** The marker whose info window is open, and that window; one at a time. */
    Marker shown;
    View shownView;

    /** Hands the adapter's windows to markers and keeps only the newest one open. */
    private final InfoWindowAdapter windows = new InfoWindowAdapter() {
        @Override
        public View getInfoWindow(Marker marker) {
            if (shown != null && shown != marker) {
                shown.hideInfoWindow();
            }
            View v = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
            if (v != null) {
                shown = marker;
                shownView = v;
            }
            return v;
        }

        @Override
        public void onInfoWindowDettached(Marker marker, View v) {
            if (shown == marker) {
                shown = null;
                shownView = null;
            }
            if (infoWindowAdapter != null) {
                infoWindowAdapter.onInfoWindowDettached(marker, v);
            }
        }
    };

    private final View.OnClickListener markerTap = v -> {
        if (markerClickListener != null) {
            markerClickListener.onMarkerClick((Marker) v.getTag());
        }
    };

    TencentMap(MapView view) {
        this.view = view;
    }

    /** Adds a marker and its view to the map. */
    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, view, windows, markerTap);
        markers.add(marker);
        return marker;
    }

    /** The markers on the map, oldest first. */
    public List<Marker> getMarkers() {
        return markers;
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        TileOverlay overlay = new TileOverlay(options);
        tileOverlays.add(overlay);
        return overlay;
    }

    /** Removes all markers, their views and info windows; tile overlays stay. */
    public void clearAllOverlays() {
        for (Marker m : markers) {
            m.hideInfoWindow();
        }
        markers.clear();
        for (int i = view.getChildCount() - 1; i >= 0; i--) {
            if (view.getChildAt(i).getTag() instanceof Marker) {
                view.removeViewAt(i);
            }
        }
    }

    /** No tiles are kept, so this only redraws the map. */
    public void clearCache() {
        view.invalidate();
    }

    public void setZoom(int level) {
        zoom = level;
        view.requestLayout();
    }

    public int getZoomLevel() {
        return zoom;
    }

    /** Moves the centre at once. */
    public void animateTo(LatLng latLng) {
        center = latLng;
        view.requestLayout();
    }

    public LatLng getMapCenter() {
        return center;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener l) {
        markerClickListener = l;
    }

    public void setOnMapClickListener(OnMapClickListener l) {
        mapClickListener = l;
    }

    private double pixelsPerDegree() {
        return 256 * Math.pow(2, zoom) / 360;
    }

    Point toScreen(LatLng ll) {
        double s = pixelsPerDegree();
        return new Point((int) Math.round(view.getWidth() / 2.0 + (ll.getLongitude() - center.getLongitude()) * s),
                (int) Math.round(view.getHeight() / 2.0 - (ll.getLatitude() - center.getLatitude()) * s));
    }

    /** Tells the map click listener the position under (x, y). */
    void click(float x, float y) {
        if (mapClickListener != null) {
            double s = pixelsPerDegree();
            mapClickListener.onMapClick(new LatLng(center.getLatitude() - (y - view.getHeight() / 2.0) / s,
                    center.getLongitude() + (x - view.getWidth() / 2.0) / s));
        }
    }

    /** Drops markers, tile overlays and listeners. */
    void destroy() {
        clearAllOverlays();
        tileOverlays.clear();
        infoWindowAdapter = null;
        markerClickListener = null;
        mapClickListener = null;
    }
}
