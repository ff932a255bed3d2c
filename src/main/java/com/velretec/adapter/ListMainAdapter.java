/*
 * Shows the summary list of entries, writing the first two KeyData values of each ListData into
 * the id and name views.
 */
package com.velretec.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.ml.base.MLAdapterBase;

import com.velretec.model.TableData;
import com.velretec.poverty.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 帮扶列表
 */
public class ListMainAdapter extends MLAdapterBase<TableData.ListData> {
    @ViewInject(R.id.list_tv_id)
    private TextView mTvId;
    @ViewInject(R.id.list_tv_name)
    private TextView mTvName;

    public ListMainAdapter(Context context, int viewXml) {
        super(context, viewXml);
    }

    @Override
    protected void setItemData(View view, TableData.ListData o, int position) {
        ViewUtils.inject(this, view);

        //列表基本数据，只有编号和姓名
        mTvId.setText(o.m.get(0).value);
        // Index 0 is taken as the number and index 1 as the name, so each entry's m list needs at
        // least two elements.
        mTvName.setText(o.m.get(1).value);

    }
}
