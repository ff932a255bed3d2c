/*
 * Opens the main screen logged in with a city-level code, switches to the chart tab and taps each
 * of the ten bars. Each tap must toast the district name and its value. The test then reads the
 * pie chart's data by reflection and checks for four slices in a set range.
 */
package com.velretec.chart;

import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.PieData;
import com.velretec.host.Host;
import com.velretec.poverty.MainActivity;
import com.velretec.poverty.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChartMainFragTest {
    private static final String[] DISTRICTS = {"滨城区", "惠民县", "阳信县", "无棣县", "沾化县", "博兴县",
            "邹平县", "北海新区", "滨州高新技术产业开", "滨州市经济技术开发"};
    private static final float[] VALUES = {9382, 60194, 41743, 38832, 28633, 25993, 174, 620, 2005, 3148};

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void barsToastTheirDistrictAndThePieHasItsSlices() throws Exception {
        Host.reset();
        Host.login("371600000000");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        Host.settle();
        BarChart bars = (BarChart) main.findViewById(R.id.chart1);
        // Each bar is taken to sit in one tenth of the chart width.
        float slot = bars.getWidth() / 10f, h = bars.getHeight();
        for (int i = 0; i < 10; i++) {
            // Taps the middle of each slot halfway up its bar, taking the tallest value 60194 as
            // the full height; for example 9382 on a 400px chart gives y = 400 - 9382/60194*200 ≈
            // 369.
            float x = (i + 0.5f) * slot, y = h - VALUES[i] / 60194f * h / 2;
            touch(bars, MotionEvent.ACTION_DOWN, x, y);
            touch(bars, MotionEvent.ACTION_UP, x, y);
            Host.settle();
            assertEquals(DISTRICTS[i] + " : " + VALUES[i], ShadowToast.getTextOfLatestToast());
        }

        // mData is the chart's private data field, read by reflection.
        PieData pie = ReflectionHelpers.getField(main.findViewById(R.id.chart2), "mData");
        assertEquals(4, pie.getDataSet().getEntryCount());
        for (int i = 0; i < 4; i++) {
            float v = pie.getDataSet().getEntryForIndex(i).getVal();
            assertTrue(v >= 20 && v < 120);
        }
    }
}
