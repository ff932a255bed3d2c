/* Stand-in for MPAndroidChart 2.x (a chart renderer, not rebuilt here): ready-made colour lists. */
package com.github.mikephil.charting.utils;

/** Ready-made colour lists. */
public class ColorTemplate {
    public static final int[] VORDIPLOM_COLORS = {0xFFB5E6A0, 0xFFF5EE9A, 0xFFF7C98F, 0xFF9ED8F0, 0xFFF2A0AE};
    public static final int[] JOYFUL_COLORS = {0xFFD9466F, 0xFFF2A03D, 0xFFF5D54A, 0xFF6BBF59, 0xFF3A9AD9};
    public static final int[] COLORFUL_COLORS = {0xFFC0392B, 0xFFE67E22, 0xFFF1C40F, 0xFF27AE60, 0xFF2980B9};
    public static final int[] LIBERTY_COLORS = {0xFFCFE8EC, 0xFFA3D3DB, 0xFF7ABFC9, 0xFF4FA3B0, 0xFF2E7F8C};
    public static final int[] PASTEL_COLORS = {0xFFA8C8E8, 0xFFC8A8E8, 0xFFE8A8C8, 0xFFE8C8A8, 0xFFA8E8C8};

    /** Android's holo light blue. */
    public static int getHoloBlue() {
        return 0xFF33B5E5;
    }
}
