/*
 * Second-level filter popup for one parent area. It shows the parent in a breadcrumb, two grids of
 * poverty standard and poverty sign values read from the cached condition data, and a grid of the
 * parent's child areas. Each tap on any grid updates one shared Condition and immediately runs
 * search(), which hands that condition and the last chosen child index to the caller's IEvent.
 * Picking a child also stores a TopData breadcrumb in MLAppDiskCache for the first-level popup.
 * Tapping the breadcrumb posts an EventBus event with code 2.
 */
package com.velretec.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bc.utils.MLAppDiskCache;
import cn.ml.base.model.MLEventBusModel;
import cn.ml.base.utils.IEvent;
import cn.ml.base.utils.MLStrUtil;

import com.velretec.adapter.HomeStandardAdapter;
import com.velretec.adapter.HomeTownAdapter;
import com.velretec.model.AreasData;
import com.velretec.model.Condition;
import com.velretec.model.StatisticsData;
import com.velretec.model.TopData;
import com.velretec.poverty.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 二级查询
 */
public class PopTownView extends PopupWindow {

    private Context _context;
    private IEvent mListener;

    @ViewInject(R.id.town_grid_standard)
    private GridView mGridStandard;

    @ViewInject(R.id.town_grid_mark)
    private GridView mGridMark;

    @ViewInject(R.id.town_grid_detail)
    private GridView mGridDetail;

    @ViewInject(R.id.tv_top)
    private TextView mTvTop;

    @ViewInject(R.id.tv_top1)
    private TextView mTvTop1;

    @ViewInject(R.id.tv_top2)
    private TextView mTvTop2;

    @ViewInject(R.id.town_btn_search)
    private Button mBtnSearch;

    @ViewInject(R.id.param1)
    private TextView mTvStandard;      //扶贫标准

    @ViewInject(R.id.param2)
    private TextView mTvSign;      //扶贫标识


    private ListAdapter mAdapter;

    private HomeTownAdapter mAdapterTown;
    private HomeTownAdapter mAdapterVillage;
    private HomeTownAdapter mAdapterDetail;

    private HomeStandardAdapter mAdapterStandard;
    private HomeStandardAdapter mAdapterMark;

    private List<AreasData> dataChilds;
    private AreasData mDataParent;


    /**
     * Accumulates choices across taps: picking a standard after a town keeps the town, so each
     * search sends every filter chosen so far.
     */
    private Condition mDataCondition;

    public PopTownView(Activity context, AreasData parent, List<AreasData> dataChilds, IEvent listener) {
        super(context);

        this.dataChilds = dataChilds;
        _context = context;
        mListener = listener;
        mDataParent = parent;

        init();
    }

    /**
     * Field initialisers run after super(context) and before the constructor body, so this is
     * already -1 when init() runs; it stays -1 until a child area is tapped.
     */
    private int position = -1;

    private void init() {
        View view = LayoutInflater.from(_context).inflate(R.layout.widget_pop_town, null);
        // Fills every @ViewInject field from the inflated layout; the grid and text fields used
        // below are null before this call.
        ViewUtils.inject(this, view);

        mDataCondition = new Condition();

        mTvTop1.setText(String.format("滨州市>%s", mDataParent.name));

        mTvTop1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new MLEventBusModel<String>(2, ""));
            }
        });

        // The click handlers below read from these same lists, which the grids also display.
        final StatisticsData.StatisticsDetail detail = MLAppDiskCache.getCondition();

        // Inserting "全部" at index 0 shifts every real value by one, so grid position 0 is the
        // unfiltered choice; search() later turns it into null.
        detail.param.poorStandard.value.add(0, "全部");
        detail.param.poorSign.value.add(0, "全部");
        mTvStandard.setText(detail.param.poorStandard.name);
        mTvSign.setText(detail.param.poorSign.name);

        mAdapterStandard = new HomeStandardAdapter(_context, R.layout.home_standard_item);
        mGridStandard.setAdapter(mAdapterStandard);
        mAdapterStandard.setData(detail.param.poorStandard.value);

        mGridStandard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid shows this same list, so the tapped position indexes it directly.
                mDataCondition.poorStandard = detail.param.poorStandard.value.get(position);
                mAdapterStandard.setSelect(position);
                search();
            }
        });


        mAdapterMark = new HomeStandardAdapter(_context, R.layout.home_standard_item);
        mGridMark.setAdapter(mAdapterMark);
        mAdapterMark.setData(detail.param.poorSign.value);

        mGridMark.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDataCondition.poorSign = detail.param.poorSign.value.get(position);
                mAdapterMark.setSelect(position);
                search();
            }
        });

        mAdapterDetail = new HomeTownAdapter(_context, R.layout.home_town_item);
        mGridDetail.setAdapter(mAdapterDetail);
        mAdapterDetail.setData(dataChilds);


        mGridDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // dataChilds is the list given to mAdapterDetail, so index i names the tapped
                // child.
                mDataCondition.town = dataChilds.get(i).name;
                mDataCondition.townCode = dataChilds.get(i).code;

                mTvTop2.setText(">" + dataChilds.get(i).name);
                mAdapterDetail.setSelect(i);

                // Read back by the first-level popup to build its breadcrumb from the parent and
                // child names.
                TopData data = new TopData();
                data.info1 = mDataParent.name;
                data.info2 = dataChilds.get(i).name;
                MLAppDiskCache.setTopInfo(data);
                // Kept for search(), which reports it to the listener as the selected child.
                position = i;

                search();

            }
        });


        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);

        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                // A release below the content's bottom closes the popup; all touches on the
                // content are consumed.
                int height = view.getBottom();
                int top = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (top > height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

    }

    private void search() {
        // For example, tapping position 0 of the standard grid stores "全部", which becomes null
        // here before the listener sees the condition.
        if (MLStrUtil.compare(mDataCondition.poorStandard, "全部"))
            mDataCondition.poorStandard = null;
        if (MLStrUtil.compare(mDataCondition.poorSign, "全部"))
            mDataCondition.poorSign = null;

        // The parent's name is written on every search, so it is set even before any child has
        // been chosen.
        mDataCondition.country = mDataParent.name;

        // position is still -1 when only a standard or sign has been tapped.
        mListener.onEvent(position, mDataCondition);

    }
}
