/*
 * Lists AreasData entries in the order given, so the list must already be grouped by the first
 * character of sortLetters. A row shows its letter header only when it is the first row with that
 * letter, found by a linear scan in getPositionForSection. Names are drawn red when ispunkun is
 * "1" and white otherwise.
 */
package com.velretec.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ml.base.utils.MLStrUtil;

import com.velretec.model.AreasData;
import com.velretec.poverty.R;

import java.util.List;

/**
 * 按拼音首字母排好序的村庄列表，每个字母的第一行显示字母标题
 */
public class SortAdapter extends BaseAdapter {
    private Context mContext;
    private List<AreasData> mList;

    public SortAdapter(Context context, List<AreasData> list) {
        mContext = context;
        mList = list;
    }

    public List<AreasData> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 首字母为 letter 的第一行，没有时为 -1
     */
    public int getPositionForSection(int letter) {
        for (int i = 0; i < mList.size(); i++) {
            // The first char of sortLetters is compared with letter as a code point. Example: for
            // rows lettered A, A, B, 'B' (66) returns 2 and 'C' returns -1.
            if (mList.get(i).sortLetters.charAt(0) == letter)
                return i;
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_categ_item, parent, false);
        TextView tvLetter = (TextView) convertView.findViewById(R.id.catalog);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        AreasData data = mList.get(position);

        // Example: for rows lettered A, A, B, row 1 hides its header because the first A is at row
        // 0, while row 2 shows "B".
        if (position == getPositionForSection(data.sortLetters.charAt(0))) {
            tvLetter.setVisibility(View.VISIBLE);
            tvLetter.setText(data.sortLetters);
        } else {
            tvLetter.setVisibility(View.GONE);
        }

        tvName.setText(data.name);
        //标为贫困村
        if (MLStrUtil.compare(data.ispunkun, "1"))
            tvName.setTextColor(Color.parseColor("#ffcc0000"));
        else
            tvName.setTextColor(mContext.getResources().getColor(R.color.cm_white));
        return convertView;
    }
}
