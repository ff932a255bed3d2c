/*
 * Lists towns on the home screen, showing each AreasData name and marking one row in yellow. The
 * chosen index is set through setSelect, which triggers a redraw. setItemData then recolours the
 * rows, drawing all others in cm_white.
 */
package com.velretec.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import cn.ml.base.MLAdapterBase;

import com.velretec.model.AreasData;
import com.velretec.poverty.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 首页 村镇
 */
public class HomeTownAdapter extends MLAdapterBase<AreasData> {
    @ViewInject(R.id.tv_name)
    private TextView mTvName;

    /**
     * Starts at -1, which matches no position, so no town is highlighted until setSelect is
     * called.
     */
    private int select = -1;

    public HomeTownAdapter(Context context, int viewXml) {
        super(context, viewXml);
    }

    @Override
    protected void setItemData(View view, AreasData o, int position) {
        ViewUtils.inject(this, view);

        //判断text颜色
        if (position == select) {
            mTvName.setTextColor(Color.parseColor("#FFFF00"));
        } else {
            mTvName.setTextColor(mContext.getResources().getColor(R.color.cm_white));
        }

        mTvName.setText(o.name);
    }

    //一次只要改变select值，需要刷新一次listview，否则会不同步，造成混乱
    public void setSelect(int position) {
        select = position;
        this.notifyDataSetChanged();
    }
}
