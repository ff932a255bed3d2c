/* Stand-in for MPAndroidChart 2.x (a chart renderer, not rebuilt here): the slices of a pie. */
package com.github.mikephil.charting.data;

import java.util.List;

/** The slices of a pie, one per entry. */
public class PieDataSet extends DataSet<Entry> {
    private float sliceSpace;
    private float selectionShift = 18f;

    public PieDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    /** Gap between slices, in dp. */
    public void setSliceSpace(float spaceDp) {
        sliceSpace = spaceDp;
    }

    /** How far a highlighted slice moves out, in dp. */
    public void setSelectionShift(float shift) {
        selectionShift = shift;
    }
}
