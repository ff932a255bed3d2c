/* Stand-in for MPAndroidChart 2.x (a chart renderer, not rebuilt here): what a bar chart reads from a series. */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

/** A series of bars. */
public interface IBarDataSet {
    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    /** The colour of the entry at index. */
    int getColor(int index);
}
