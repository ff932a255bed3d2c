/*
 * Lists plain strings on the home screen, one per row, each written unchanged into the row's
 * tv_name view.
 */
package com.velretec.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.ml.base.MLAdapterBase;

import com.velretec.poverty.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 首页 帮扶事物列表
 */
public class HomeMenuAdapter extends MLAdapterBase<String> {
    @ViewInject(R.id.tv_name)
    private TextView mTvName;

    public HomeMenuAdapter(Context context, int viewXml) {
        super(context, viewXml);
    }

    @Override
    protected void setItemData(View view, String o, int position) {
        // Without this the shared field would still point at the previously bound row.
        ViewUtils.inject(this, view);

        mTvName.setText(o);
    }
}
