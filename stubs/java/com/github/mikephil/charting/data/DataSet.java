/* Stand-in for MPAndroidChart 2.x (a chart renderer, not rebuilt here): entries with a label and colours. */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** Entries drawn in colours that cycle per entry. */
public abstract class DataSet<T extends Entry> {
    private final List<T> entries;
    private final String label;
    private final List<Integer> colors = new ArrayList<>();
    private boolean drawValues = true;

    public DataSet(List<T> entries, String label) {
        this.entries = entries;
        this.label = label;
        colors.add(0xFF8CC4E8);
    }

    public void setColors(int[] colors) {
        this.colors.clear();
        for (int c : colors) {
            this.colors.add(c);
        }
    }

    public void setColors(List<Integer> colors) {
        this.colors.clear();
        this.colors.addAll(colors);
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public int getEntryCount() {
        return entries.size();
    }

    public T getEntryForIndex(int index) {
        return entries.get(index);
    }

    /** The colour of the entry at index; colours repeat when entries outnumber them. */
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }
}
