/* Stand-in for MPAndroidChart 2.x (a chart renderer, not rebuilt here): a bar chart. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/** One bar slot per x label; a bar's height is its value over the largest value. */
public class BarChart extends Chart<BarData> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final Legend legend = new Legend();
    /**
     * The setters only store these values, and onDraw and onTouchEvent never read them. In
     * MPAndroidChart they limit the drawn value labels, enable pinch zoom, and draw bar shadows
     * and the grid background.
     */
    private int maxVisibleValueCount = 100;
    private boolean pinchZoom;
    private boolean drawBarShadow;
    private boolean drawGridBackground = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public Legend getLegend() {
        return legend;
    }

    private float slotWidth() {
        return (float) getWidth() / mData.getXValCount();
    }

    /**
     * Draws only bars, with none of MPAndroidChart's axes, labels, legend or description. Nothing
     * is drawn when every value is at most zero.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null || mData.getXValCount() == 0) {
            return;
        }
        float max = 0;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                max = Math.max(max, set.getEntryForIndex(i).getVal());
            }
        }
        if (max <= 0) {
            return;
        }
        float slot = slotWidth();
        float h = getHeight();
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = e.getXIndex() * slot;
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(left + slot * 0.1f, h - e.getVal() / max * h, left + slot * 0.9f, h, mPaint);
            }
        }
    }

    /** A tap selects the bar whose slot holds its x position, or nothing. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && mSelectionListener != null) {
            select(event.getX());
        }
        return true;
    }

    private void select(float x) {
        if (mData != null && mData.getXValCount() > 0 && x >= 0) {
            int xIndex = (int) (x / slotWidth());
            for (int s = 0; s < mData.getDataSetCount(); s++) {
                IBarDataSet set = mData.getDataSetByIndex(s);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    BarEntry e = set.getEntryForIndex(i);
                    if (e.getXIndex() == xIndex) {
                        mSelectionListener.onValueSelected(e, s, new Highlight(xIndex, s));
                        return;
                    }
                }
            }
        }
        mSelectionListener.onNothingSelected();
    }
}
