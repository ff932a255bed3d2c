/*
 * Shows the key/value fields of one list entry: each KeyData row gets its value as the info text,
 * while its label is looked up in the config of the table held in MLAppDiskCache.
 */
package com.velretec.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.bc.utils.MLAppDiskCache;
import cn.ml.base.MLAdapterBase;

import com.velretec.model.KeyData;
import com.velretec.model.TableData;
import com.velretec.poverty.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 帮扶列表详情
 */
public class ListDetailAdapter extends MLAdapterBase<KeyData> {
    @ViewInject(R.id.detail_tv_label)
    private TextView mTvLabel;
    @ViewInject(R.id.detail_tv_info)
    private TextView mTvInfo;

    public ListDetailAdapter(Context context, int viewXml) {
        super(context, viewXml);
    }

    @Override
    protected void setItemData(View view, KeyData o, int position) {
        ViewUtils.inject(this, view);

        //列表具体数据, 判断表格名称

        if (MLAppDiskCache.getTable() != null) {
            // When no table is cached this block is skipped and the label text is left untouched;
            // otherwise the row's key selects its caption from td.config.
            TableData td = MLAppDiskCache.getTable();

            //从config中匹配key
            mTvLabel.setText(td.config.get(o.key));
        }

        mTvInfo.setText(o.value);

    }
}
