/*
 * Shows a second-level statistics list: each StatisticsDetail row displays its name in the tv_name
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
 * 数据统计 二级标题
 */
public class CountSecondAdapter extends MLAdapterBase<StatisticsData.StatisticsDetail> {
    @ViewInject(R.id.tv_name)
    private TextView mTvName;

    public CountSecondAdapter(Context context, int viewXml) {
        super(context, viewXml);
    }

    @Override
    protected void setItemData(View view, StatisticsData.StatisticsDetail o, int position) {
        // Injection points the shared mTvName field at the view being bound, so it has to run
        // before the text is set.
        ViewUtils.inject(this, view);

        mTvName.setText(o.name);
    }
}
