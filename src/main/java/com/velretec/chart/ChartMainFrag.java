/*
 * Builds a statistics screen with two MPAndroidChart charts. onCreateView inflates chart_main,
 * injects the bar and pie chart fields, then configures each chart in turn. The bar chart gets ten
 * fixed values paired by index with ten district labels, and tapping a bar shows a message with
 * its label and value. The pie chart is filled with four random values shown as percentages. The
 * two setup methods share no state besides the injected views.
 */
package com.velretec.chart;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bc.base.BaseFrag;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.velretec.poverty.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 统计分析1
 */
public class ChartMainFrag extends BaseFrag {

    //条形图
    @ViewInject(R.id.chart1)
    private BarChart mChartBar;
    //饼状图
    @ViewInject(R.id.chart2)
    private PieChart mChartPie;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.chart_main, null);
        // This must run before initBar and initPie, which both dereference the injected charts.
        ViewUtils.inject(this, view);

        initView();

        initBar();

        initPie();

        return view;
    }

    private void initBar() {
        mChartBar.setDescription("");
        // Values are drawn only while fewer than this many entries are visible;
        // setDrawValues(false) below turns value labels off for this set anyway.
        mChartBar.setMaxVisibleValueCount(60);

        // scaling can now only be done on x- and y-axis separately
        mChartBar.setPinchZoom(false);

        mChartBar.setDrawBarShadow(false);
        mChartBar.setDrawGridBackground(false);

        XAxis xAxis = mChartBar.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setSpaceBetweenLabels(0);
        xAxis.setDrawGridLines(false);

        YAxis leftAxis = mChartBar.getAxisLeft();
        leftAxis.setDrawGridLines(false);

        // Animates the bars growing along the y axis over 2500 ms.
        mChartBar.animateY(2500);

        //禁用图例
        mChartBar.getLegend().setEnabled(false);

        //设置数据
        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        // Each BarEntry pairs a value with an x index from 0 to 9; that index must match the
        // position of its label in xVals, which the tap listener relies on.
        yVals1.add(new BarEntry(9382, 0));
        yVals1.add(new BarEntry(60194, 1));
        yVals1.add(new BarEntry(41743, 2));
        yVals1.add(new BarEntry(38832, 3));
        yVals1.add(new BarEntry(28633, 4));
        yVals1.add(new BarEntry(25993, 5));
        yVals1.add(new BarEntry(174, 6));
        yVals1.add(new BarEntry(620, 7));
        yVals1.add(new BarEntry(2005, 8));
        yVals1.add(new BarEntry(3148, 9));

        //x轴对应数据
        final ArrayList<String> xVals = new ArrayList<String>();
        xVals.add("滨城区");
        xVals.add("惠民县");
        xVals.add("阳信县");
        xVals.add("无棣县");
        xVals.add("沾化县");
        xVals.add("博兴县");
        xVals.add("邹平县");
        xVals.add("北海新区");
        xVals.add("滨州高新技术产业开");
        xVals.add("滨州市经济技术开发");

        // The set label would only appear in the legend, which is disabled above, so it is never
        // shown.
        BarDataSet set1 = new BarDataSet(yVals1, "Data Set");

        set1.setColors(ColorTemplate.VORDIPLOM_COLORS);
        set1.setDrawValues(false);

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        //设置数据
        BarData data = new BarData(xVals, dataSets);
        // Bars and labels are joined through the x index, so xVals and yVals1 need the same
        // length; here both hold ten items.
        mChartBar.setData(data);

        //点击事件
        mChartBar.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            // e.getXIndex() gives the tapped bar's index. For example, tapping the second bar
            // gives 1, which looks up 惠民县, and the message shows its value as 60194.0.
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                //吐司，显示名称和数据
                showMessage(getContext(), xVals.get(e.getXIndex()) + " : " + e.getVal());
            }

            @Override
            public void onNothingSelected() {

            }
        });

        mChartBar.invalidate();
    }

    private void initPie() {

        // In percentage mode each slice shows its share of the total rather than its raw value;
        // the PercentFormatter set in setData adds the percent sign.
        mChartPie.setUsePercentValues(true);
        mChartPie.setDescription("");
        mChartPie.setExtraOffsets(5, 10, 5, 5);
        mChartPie.setDragDecelerationFrictionCoef(0.95f);

        mChartPie.setCenterText("");

        mChartPie.setDrawHoleEnabled(true);
        mChartPie.setHoleColor(Color.TRANSPARENT);

        mChartPie.setTransparentCircleColor(Color.WHITE);
        // The hole and the transparent circle share the same radius of 10, so the translucent ring
        // around the hole has no visible width.
        mChartPie.setHoleRadius(10f);
        mChartPie.setTransparentCircleRadius(10f);
        mChartPie.setDrawCenterText(true);

        mChartPie.setRotationAngle(0);
        // enable rotation of the chart by touch
        mChartPie.setRotationEnabled(true);
        // Tapping a slice highlights it, shifting it outward by the selection shift set in
        // setData; the listener below does nothing with the selection.
        mChartPie.setHighlightPerTapEnabled(true);

        // add a selection listener
        mChartPie.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

            }

            @Override
            public void onNothingSelected() {

            }
        });

        // Passes count 3, which setData turns into four slices.
        setData(3, 100);

        mChartPie.animateY(1400, Easing.EasingOption.EaseInOutQuad);

    }

    private void initView() {
    }


    //饼状图设置数据
    private void setData(int count, float range) {
        ArrayList<Entry> yVals1 = new ArrayList<>();

        for (int i = 0; i < count + 1; i++) {
            // Math.random() is in [0, 1), so with range 100 each value is at least 20 (100 / 5)
            // and below 120, which keeps every slice visibly non-zero.
            yVals1.add(new Entry((float) (Math.random() * range) + range / 5, i));
        }

        ArrayList<String> xVals = new ArrayList<>();

        for (int i = 0; i < count + 1; i++) {
            // Labels 数据0 to 数据3 pair with the entries through the same loop index i.
            xVals.add("数据" + i);
        }

        PieDataSet dataSet = new PieDataSet(yVals1, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        // add a lot of colors

        ArrayList<Integer> colors = new ArrayList<>();

        // Joins five templates plus holo blue into one palette; slices take colours by index, so
        // the four slices use only the leading colours of this list.
        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());

        dataSet.setColors(colors);

        PieData data = new PieData(xVals, dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        mChartPie.setData(data);

        // undo all highlights
        mChartPie.highlightValues(null);

        mChartPie.invalidate();
    }

}
