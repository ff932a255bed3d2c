/* Stand-in for MPAndroidChart 2.x (a chart renderer, not rebuilt here): writes a value with a percent sign. */
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

/** Writes a value with one decimal and a percent sign, e.g. "12.5 %". */
public class PercentFormatter {
    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

    public String getFormattedValue(float value) {
        return format.format(value) + " %";
    }
}
