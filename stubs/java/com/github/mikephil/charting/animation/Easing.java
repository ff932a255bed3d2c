/* Stand-in for MPAndroidChart 2.x (a chart renderer, not rebuilt here): easing names for chart animations. */
package com.github.mikephil.charting.animation;

/** Easing curves. */
public class Easing {
    /** Named easing curves. */
    public enum EasingOption { EaseInOutQuad }
}
