/*
 * Shows a first-level statistics list: each StatisticsData row displays its oName in the tv_name
 * view of the layout passed to the constructor.
 */
package com.velretec.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.ml.base.MLAdapterBase;

import com.velretec.model.StatisticsData;
import com.velretec.poverty.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 数据统计 一级标题
 */
public class CountFirstAdapter extends MLAdapterBase<StatisticsData> {
    @ViewInject(R.id.tv_name)
    private TextView mTvName;

    public CountFirstAdapter(Context context, int viewXml) {
        super(context, viewXml);
    }

    @Override
    protected void setItemData(View view, StatisticsData o, int position) {
        // Rebinds mTvName to this row's view; the field is shared by all rows, so it must be
        // re-injected before every setText.
        ViewUtils.inject(this, view);

        mTvName.setText(o.oName);
    }
}
