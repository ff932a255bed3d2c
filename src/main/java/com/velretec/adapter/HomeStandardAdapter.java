/*
 * Lists range options on the home screen as strings and highlights one of them. setSelect stores
 * the highlighted position and asks the list to redraw. setItemData then colours the row at that
 * position yellow and every other row with the cm_white colour.
 */
package com.velretec.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import cn.ml.base.MLAdapterBase;

import com.velretec.poverty.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 首页 口径(区间)
 */
public class HomeStandardAdapter extends MLAdapterBase<String> {
    @ViewInject(R.id.tv_name)
    private TextView mTvName;

    private Context mContext;
    /**
     * Index of the highlighted row; it starts at 0, so the first option is highlighted before
     * setSelect is ever called.
     */
    private int select;

    public HomeStandardAdapter(Context context, int viewXml) {
        super(context, viewXml);
        mContext = context;
    }

    @Override
    protected void setItemData(View view, String o, int position) {
        ViewUtils.inject(this, view);

        //判断text颜色
        if (position == select) {
            mTvName.setTextColor(Color.parseColor("#FFFF00"));
        } else {
            // Both branches set a colour because row views are reused; a row that was once
            // highlighted must be reset when it no longer matches select.
            mTvName.setTextColor(mContext.getResources().getColor(R.color.cm_white));
        }

        mTvName.setText(o);
    }

    //一次只要改变select值，需要刷新一次listview，否则会不同步，造成混乱
    public void setSelect(int position) {
        select = position;
        this.notifyDataSetChanged();
    }
}
