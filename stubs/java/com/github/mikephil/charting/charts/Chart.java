/* Stand-in for MPAndroidChart 2.x (a chart renderer, not rebuilt here): what all charts share. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/** A view that keeps its data and draws it plainly. */
public abstract class Chart<D> extends View {
    protected D mData;
    protected OnChartValueSelectedListener mSelectionListener;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String description = "Description";
    private int animationMillis;
    private Easing.EasingOption easing;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Keeps the data and redraws. */
    public void setData(D data) {
        mData = data;
        invalidate();
    }

    public void setDescription(String desc) {
        description = desc;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mSelectionListener = l;
    }

    /** The chart is drawn in full at once; the duration is only kept. */
    public void animateY(int durationMillis) {
        animationMillis = durationMillis;
    }

    public void animateY(int durationMillis, Easing.EasingOption option) {
        animationMillis = durationMillis;
        easing = option;
    }
}
