/*
 * A map screen built on a Tencent MapView and driven by EventBus events that it receives between
 * onResume and onPause. onCreateView builds the view once, then initView takes the map object, and
 * initMap loads the marker icon, adds a hidden tile overlay fed by MapTileProvider and sets the
 * starting camera. onEvent chooses the work by event type: table markers with info text (0),
 * moving to an area (1), household markers (4) or a zoom change (5). The marker-click and
 * map-click listeners share openMarker to track which info window is open.
 */
package com.velretec.map;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.bc.base.BaseFrag;
import cn.ml.base.model.MLEventBusModel;

import com.velretec.model.AreasData;
import com.velretec.model.HuData;
import com.velretec.model.KeyData;
import com.velretec.model.TableData;
import com.velretec.poverty.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.mapsdk.raster.model.BitmapDescriptor;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.mapsdk.raster.model.TileOverlay;
import com.tencent.mapsdk.raster.model.TileOverlayOptions;
import com.tencent.mapsdk.raster.model.TileProvider;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地图页面
 *
 */
public class MapMainFrag extends BaseFrag {
    /**
     * Cached across onCreateView calls so that the layout, the injection and the map setup happen
     * only once per fragment instance.
     */
    private View view;
    @ViewInject(R.id.main_tmap)
    private MapView tMapView;
    @ViewInject(R.id.webview)
    private WebView mWebView;

    // 腾讯Map
    private TencentMap tencentMap;
    /**
     * Added hidden in initMap; initHu makes it visible and initMark hides it again.
     */
    TileOverlay tileOverlay;
    TileOverlayOptions options;
    TileProvider tileProvider;
    // 地图标记
    private BitmapDescriptor tInfoMarker;
    private BitmapDescriptor tCurrentMarker;

    /**
     * The marker whose info window is open, or null when none is open.
     */
    Marker openMarker;

    boolean isChecked = false;

    /**
     * Set by type 0 events and read by initMark.
     */
    private TableData data;
    /**
     * Set by type 4 events and read by initHu.
     */
    private List<HuData> mDataHu;
    private LatLng tDataCurrentLatLng;
    private ViewGroup custInfowindow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.map_main, null);
            ViewUtils.inject(this, view);
            initView();
            initMap();
        } else {
            // A View can have only one parent, so the cached view is detached from its old
            // container before it is returned for reuse; otherwise adding it again throws
            // IllegalStateException.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The class of model.obj[0] depends on the type, and a mismatch throws ClassCastException.
     * Types other than 0, 1, 4 and 5 are ignored.
     */
    public void onEvent(MLEventBusModel model) {
        if (model.type == 0) {
            data = (TableData) model.obj[0];
            initMark();
        } else if (model.type == 1) {
            AreasData data = (AreasData) model.obj[0];
            // Clears the previous markers before the single area marker is placed by mapMove.
            tMapView.getMap().clearAllOverlays();
            tMapView.getMap().clearCache();
            tMapView.removeView(custInfowindow);
            Coordinate coordinate = new Coordinate();
            // An area whose coordinates are not numbers leaves the map where it is.
            double[] gcj;
            try {
                gcj = coordinate.bd092GCJ(Double.parseDouble(data.lat), Double.parseDouble(data.lon));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return;
            }
            // LatLng takes latitude first, so gcj[1] is used as the latitude and gcj[0] as the
            // longitude here.
            LatLng ll = new LatLng(gcj[1], gcj[0]);
            mapMove(ll, tCurrentMarker);
        } else if (model.type == 4) {
            tMapView.getMap().clearAllOverlays();
            tMapView.getMap().clearCache();
            // Unchecked cast; the list is only read later, by initHu.
            mDataHu = (List<HuData>) model.obj[0];
            tMapView.removeView(custInfowindow);
            initHu();
        } else if (model.type == 5) {
            // obj[0] must be a Float. The int cast truncates, so 12.7f gives zoom 12.
            float level = (Float) model.obj[0];
            tMapView.getMap().setZoom((int) level);
        }
    }

    private void initHu() {
        // Removes earlier markers, shows the tile overlay and sets a fixed zoom of 18 before
        // adding one marker per household whose coordinates parse.
        tMapView.getMap().clearAllOverlays();
        tileOverlay.setVisible(true);
        tMapView.getMap().setZoom(18);
        for (HuData data : mDataHu) {
            // A household whose coordinates are not numbers gets no marker.
            double[] tengXun;
            try {
                // Longitude is passed first, and the result's index 0 is then used as the latitude
                // of the LatLng.
                tengXun = Coordinate.wgs2GCJ(Double.parseDouble(data.lon), Double.parseDouble(data.lat));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                continue;
            }
            String s = data.name;
            LatLng sll = new LatLng(tengXun[0], tengXun[1]);
            tencentMap.addMarker(new MarkerOptions()
                    .position(sll)
                    .icon(tInfoMarker)
                    .draggable(false).title(s));
            System.out.println(s);
        }
    }

    private void initMark() {
        // Starts each redraw from an empty map with the tile overlay hidden.
        tMapView.getMap().clearAllOverlays();
        tileOverlay.setVisible(false);
        final Map<String, String> map = new HashMap<>();
        for (TableData.MapData mapData : data.map) {

            // Both values default to 0, so an entry whose lat or lon fails to parse fails the
            // check below and is skipped. For example, lat "36.5" with lon "abc" leaves lng at 0
            // and adds no marker; negative coordinates are skipped too.
            double lat = 0.00d;
            double lng = 0.00d;
            try {
                lat = Double.parseDouble(mapData.lat);
                lng = Double.parseDouble(mapData.lon);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (lat > 0.01 && lng > 0.01) {

                // 地图创建Marker
                tMapView.getMap().setInfoWindowAdapter(new TencentMap.InfoWindowAdapter() {
                    @Override
                    public View getInfoWindow(Marker marker) {
                        View view = null;
                        Object obj = marker.getTag();
                        // Markers without a tag get a null view; only markers with a tag get a
                        // popup holding their text.
                        if (obj != null) {
                            LayoutInflater inflater = (LayoutInflater)
                                    getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            view = inflater.inflate(R.layout.map_pop_view, null);
                            TextView info = (TextView) view.findViewById(R.id.textView);
                            info.setText(marker.getTag().toString());

                        }
                        return view;
                    }

                    @Override
                    public void onInfoWindowDettached(Marker marker, View view) {

                    }
                });

                Coordinate coordinate = new Coordinate();
                double[] gcj = coordinate.bd092GCJ(lng, lat);
                LatLng ll = new LatLng(gcj[0], gcj[1]);
                Marker marker = tMapView.getMap()
                        .addMarker(new MarkerOptions()
                                .position(ll)
                                .anchor(0.5f, 0.5f)
                                .icon(
                                        tInfoMarker)
                                .draggable(false));
                StringBuilder sb = new StringBuilder();
                // Builds one "title：value" line per KeyData, with the title looked up in
                // data.config. A key missing from config appends the text "null"; for example, key
                // k mapped to T with value v gives "T：v".
                for (KeyData keydata : mapData.info) {
                    String title = data.config.get(keydata.key);
                    sb.append(title).append("：").append(keydata.value).append("\n");
                }
                // 去掉末尾的换行
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                String info = sb.toString();
                // The tag holds the text that getInfoWindow reads back when the window is shown.
                marker.setTag(info);
            }
        }
        // Installed once per initMark call, after all the markers exist.
        tMapView.getMap().setOnMarkerClickListener(new TencentMap.OnMarkerClickListener() {

            @ViewInject(R.id.textView)
            TextView info;

            @Override
            public boolean onMarkerClick(Marker marker) {
                // openMarker holds the marker whose info window is open. Tapping it again closes
                // the window, and tapping another marker moves the window there.
                if (openMarker == null) {
                    openMarker = marker;
                    openMarker.showInfoWindow();
                } else {
                    if (openMarker.equals(marker)) {
                        marker.hideInfoWindow();
                        openMarker = null;
                    } else {
                        openMarker.hideInfoWindow();
                        openMarker = marker;
                        openMarker.showInfoWindow();

                    }

                }
                return true;
            }
        });

        // Replaces the no-op map-click listener set in initView.
        tMapView.getMap().setOnMapClickListener(new TencentMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Hides the window and forgets its marker, so the next tap on it opens it again.
                if (openMarker != null) {
                    openMarker.hideInfoWindow();
                    openMarker = null;
                }
            }
        });
    }

    /**
     * 获取地图对象并设置点击监听
     */
    private void initView() {
        //获取腾讯地图对象
        tencentMap = tMapView.getMap();
        // A no-op until initMark installs the listener that closes open info windows.
        tencentMap.setOnMapClickListener(new TencentMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {

            }
        });
    }

    private void initMap() {
        // Icon shared by the markers from initHu and initMark.
        tInfoMarker = BitmapDescriptorFactory.fromResource(R.mipmap.icon_map);

        tileProvider = new MapTileProvider();
        options = new TileOverlayOptions();
        // The overlay caches tiles on disk and starts hidden; only initHu turns it on.
        options.diskCacheEnabled(true);
        options.tileProvider(tileProvider);
        options.visible(false);
        tileOverlay = tMapView.getMap().addTileOverlay(options);
        // Fixed initial centre, shown at zoom 10.
        LatLng latLng = new LatLng(37.424161, 118.020019);
        tMapView.getMap().animateTo(latLng);
        tMapView.getMap().setZoom(10);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // MapView needs the host's lifecycle calls forwarded to it, here and in onResume and
        // onPause.
        tMapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        tMapView.onResume();
        // registerSticky at once delivers the last sticky event kept for MLEventBusModel. EventBus
        // keeps one sticky event per class, so if a type 0 event and then a type 5 event were
        // posted while the fragment was paused, only the zoom change is replayed.
        EventBus.getDefault().registerSticky(this);
        tMapView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        tMapView.onPause();
        tMapView.setVisibility(View.GONE);
        // Pairs with the registration in onResume, so no events reach the fragment while it is
        // paused.
        EventBus.getDefault().unregister(this);
    }


    /**
     * 显示Marker,移动到指定坐标
     *
     */
    private void mapMove(LatLng ll, BitmapDescriptor tMarkerIcon) {
        // Leaves exactly one marker on the map, at ll, then animates the camera to it.
        tMapView.getMap().clearAllOverlays();
        tMapView.getMap().clearCache();
        tencentMap.addMarker(new MarkerOptions()
                .position(ll)
                .icon(tMarkerIcon)
                .draggable(false));
        tMapView.getMap().animateTo(ll);
    }
}
