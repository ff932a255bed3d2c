/* Stand-in for MPAndroidChart 2.x (a chart renderer, not rebuilt here): y-axis settings. */
package com.github.mikephil.charting.components;

/** Y-axis settings, kept for the chart. */
public class YAxis {
    private boolean drawGridLines = true;

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }
}
