/*
 * Exercises the map on MainActivity's first tab. setUp resets the stub server and bus, logs in
 * with a city area code and waits until the start-up request has placed ten markers. Each test
 * then drives the map by tapping markers or by posting bus events, and reads back the markers,
 * centre, zoom and info window. tap and window work through the MapView's child views: a marker's
 * view is found by its tag, and the info window's text by id, where null means no window is open.
 */
package com.velretec.map;

import android.view.View;
import android.widget.TextView;

import cn.ml.base.model.MLEventBusModel;

import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;
import com.velretec.host.Host;
import com.velretec.model.AreasData;
import com.velretec.model.HuData;
import com.velretec.poverty.MainActivity;
import com.velretec.poverty.R;
import com.velretec.utils.JSONUtils;
import com.velretec.widget.PoorPopView;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class MapMainFragTest {
    private MainActivity main;
    private MapView view;
    private TencentMap map;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        Host.login("371600000000");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        view = (MapView) main.findViewById(R.id.main_tmap);
        map = view.getMap();
        // Markers come from a background request, so the count is polled; every test starts from
        // these ten.
        Host.waitFor(() -> map.getMarkers().size() == 10);
    }

    /**
     * Clicks each direct child whose tag is this exact marker object (compared by identity), then
     * settles so the info window is shown or removed.
     */
    private void tap(Marker marker) {
        for (int i = 0; i < view.getChildCount(); i++)
            if (view.getChildAt(i).getTag() == marker)
                view.getChildAt(i).performClick();
        Host.settle();
    }

    /**
     * Returns null instead of failing when the text view is absent, which is how the tests detect
     * a closed window.
     */
    private String window() {
        View text = view.findViewById(R.id.textView);
        return text == null ? null : ((TextView) text).getText().toString();
    }

    @Test
    public void tableMarkersOpenAndCloseTheirInfoWindow() {
        List<Marker> markers = map.getMarkers();
        // The position is compared within 0.01 degrees, not exactly.
        assertEquals(37.3798, markers.get(0).getPosition().getLatitude(), 0.01);
        assertEquals(117.9968, markers.get(0).getPosition().getLongitude(), 0.01);
        tap(markers.get(0));
        assertEquals("身份证号：371602196503120011\n户主姓名：李建国\n县区：滨城区\n街道：市中街道\n"
                + "村庄：北李村\n扶贫标准：国定标准\n扶贫标识：一般贫困户", window());
        // Tapping another marker replaces the open window with that marker's text; tapping the
        // same marker again closes it.
        tap(markers.get(1));
        assertEquals("户主姓名：李秀英", window().split("\n")[1]);
        tap(markers.get(1));
        assertNull(window());
    }

    @Test
    public void areaZoomAndHouseholdEventsMoveTheMap() {
        AreasData area = new AreasData();
        area.lat = "37.495";
        area.lon = "117.517";
        // A sticky type-1 event carrying an area recentres the map on its lat/lon and leaves one
        // marker.
        EventBus.getDefault().postSticky(new MLEventBusModel<>(1, area));
        Host.settle();
        LatLng centre = map.getMapCenter();
        assertEquals(37.495, centre.getLatitude(), 0.02);
        assertEquals(117.517, centre.getLongitude(), 0.02);
        assertEquals(1, map.getMarkers().size());

        // A type-5 event carries a float zoom, and 12.7 gives level 12; no settle comes before the
        // check, so delivery must happen within post itself.
        EventBus.getDefault().post(new MLEventBusModel<>(5, 12.7f));
        assertEquals(12, map.getZoomLevel());

        HuData a = new HuData(), b = new HuData();
        a.name = "李建国";
        a.lon = "117.9968";
        a.lat = "37.3798";
        b.name = "李秀英";
        b.lon = "117.9975";
        b.lat = "37.3803";
        // A type-4 event carries households: one marker each, in list order, titled by name, and
        // the zoom goes to 18.
        EventBus.getDefault().postSticky(new MLEventBusModel<>(4, Arrays.asList(a, b)));
        Host.settle();
        assertEquals(2, map.getMarkers().size());
        assertEquals("李建国", map.getMarkers().get(0).getTitle());
        assertEquals("李秀英", map.getMarkers().get(1).getTitle());
        assertEquals(18, map.getZoomLevel());
    }

    @Test
    public void pointsWithoutCoordinatesGetNoMarker() {
        // Three map points: lat 0, lon "x", and one valid pair. Only the third may produce a
        // marker, and its window shows only the config's single labelled field.
        String json = "{\"code\":\"200\",\"info\":{\"config\":{\"name\":\"户主姓名\"},\"chart\":[],\"list\":[],"
                + "\"map\":[{\"m\":{\"lon\":118.0,\"lat\":0},\"i\":{\"name\":\"零\"}},"
                + "{\"m\":{\"lon\":\"x\",\"lat\":37.4},\"i\":{\"name\":\"错\"}},"
                + "{\"m\":{\"lon\":118.0,\"lat\":37.4},\"i\":{\"name\":\"好\"}}]}}";
        EventBus.getDefault().postSticky(new MLEventBusModel<>(0, JSONUtils.table(main, json)));
        Host.settle();
        assertEquals(1, map.getMarkers().size());
        tap(map.getMarkers().get(0));
        assertEquals("户主姓名：好", window());

        // blank has an empty lat and no name, so only good becomes a marker.
        HuData blank = new HuData(), good = new HuData();
        blank.lon = "117.9968";
        blank.lat = "";
        good.name = "李秀英";
        good.lon = "117.9975";
        good.lat = "37.3803";
        EventBus.getDefault().postSticky(new MLEventBusModel<>(4, Arrays.asList(blank, good)));
        Host.settle();
        assertEquals(1, map.getMarkers().size());
        assertEquals("李秀英", map.getMarkers().get(0).getTitle());
    }

    @Test
    public void poorPopupItemsReachTheirListeners() {
        List<String> taps = new ArrayList<>();
        // Builds the popup directly with two recording listeners; the asserted order shows that
        // the village item calls the first and the family item the second.
        PoorPopView pop = new PoorPopView(main, v -> taps.add("村"), v -> taps.add("户"));
        pop.getContentView().findViewById(R.id.poor_village).performClick();
        pop.getContentView().findViewById(R.id.poor_family).performClick();
        assertEquals(Arrays.asList("村", "户"), taps);
    }
}
