/* Stand-in for MPAndroidChart 2.x (a chart renderer, not rebuilt here): x labels and the slices of a pie. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.List;

/** X labels, one slice series and how slice values are written. */
public class PieData {
    private final List<String> xVals;
    private final PieDataSet dataSet;
    private PercentFormatter formatter;
    private float valueTextSize = 13f;
    private int valueTextColor = 0xFF000000;

    public PieData(List<String> xVals, PieDataSet dataSet) {
        this.xVals = xVals;
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    public void setValueFormatter(PercentFormatter f) {
        formatter = f;
    }

    /** Null when values are written plainly. */
    public PercentFormatter getValueFormatter() {
        return formatter;
    }

    /** Text size in dp. */
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }
}
