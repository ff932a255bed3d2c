/* Stand-in for MPAndroidChart 2.x (a chart renderer, not rebuilt here): x-axis settings. */
package com.github.mikephil.charting.components;

/** X-axis settings, kept for the chart. */
public class XAxis {
    /** Where the x labels go. */
    public enum XAxisPosition { BOTTOM }

    private XAxisPosition position = XAxisPosition.BOTTOM;
    private int spaceBetweenLabels = 4;
    private boolean drawGridLines = true;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    /** Minimum gap between labels, in label widths. */
    public void setSpaceBetweenLabels(int spaceCharacters) {
        spaceBetweenLabels = spaceCharacters;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }
}
