/*
 * Lists administrative areas on the home screen, writing each AreasData name into the row's
 * tv_name view; it keeps no selection or colour state.
 */
package com.velretec.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.ml.base.MLAdapterBase;

import com.velretec.model.AreasData;
import com.velretec.poverty.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 首页 行政地区
 */
public class HomeAreaAdapter extends MLAdapterBase<AreasData> {
    @ViewInject(R.id.tv_name)
    private TextView mTvName;

    public HomeAreaAdapter(Context context, int viewXml) {
        super(context, viewXml);
    }

    @Override
    protected void setItemData(View view, AreasData o, int position) {
        // Re-targets mTvName at the current row before writing to it.
        ViewUtils.inject(this, view);

        mTvName.setText(o.name);
    }
}
