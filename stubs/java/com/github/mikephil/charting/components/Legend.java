/* Stand-in for MPAndroidChart 2.x (a chart renderer, not rebuilt here): legend settings. */
package com.github.mikephil.charting.components;

/** Legend settings, kept for the chart. */
public class Legend {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
