/*
 * Lists administrative villages on the home screen by name. A row is coloured red when its
 * ispunkun field compares equal to "1" and cm_white otherwise.
 */
package com.velretec.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import cn.ml.base.MLAdapterBase;
import cn.ml.base.utils.MLStrUtil;

import com.velretec.model.AreasData;
import com.velretec.poverty.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 首页 行政村
 */
public class HomeVillageAdapter extends MLAdapterBase<AreasData> {
    @ViewInject(R.id.tv_name)
    private TextView mTvName;

    private Context mContext;

    public HomeVillageAdapter(Context context, int viewXml) {
        super(context, viewXml);
        this.mContext = context;
    }

    @Override
    protected void setItemData(View view, AreasData o, int position) {
        ViewUtils.inject(this, view);

        // The colour is set on every bind, not only for matches, so a reused row that was red
        // turns white again for a village without the flag.
        mTvName.setText(o.name);

        //标为贫困村
        if (MLStrUtil.compare(o.ispunkun, "1"))
            mTvName.setTextColor(Color.parseColor("#ffcc0000"));
        else
            mTvName.setTextColor(mContext.getResources().getColor(R.color.cm_white));
    }
}
