/* Stand-in for MPAndroidChart 2.x (a chart renderer, not rebuilt here): a selected x index in one series. */
package com.github.mikephil.charting.highlight;

/** A selected x index in one series. */
public class Highlight {
    private final int xIndex;
    private final int dataSetIndex;

    public Highlight(int xIndex, int dataSetIndex) {
        this.xIndex = xIndex;
        this.dataSetIndex = dataSetIndex;
    }

    public int getXIndex() {
        return xIndex;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }
}
