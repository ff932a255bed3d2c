/*
 * Feeds an expandable list in which each StatisticsData is a group showing its oName. Each entry
 * of a group's oValue list is a child showing its name. Group and child views are inflated once
 * and then reused through convertView, with only the text reset on reuse.
 */
package com.velretec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.velretec.model.StatisticsData;
import com.velretec.poverty.R;

import java.util.List;

/**
 * 侧滑菜单：组为统计分类，子项为分类下的统计
 */
public class ExpandAdapter extends BaseExpandableListAdapter {
    private List<StatisticsData> mDatas;
    private LayoutInflater mInflater;

    public ExpandAdapter(List<StatisticsData> datas, Context context) {
        mDatas = datas;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return mDatas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<StatisticsData.StatisticsDetail> children = mDatas.get(groupPosition).oValue;
        // A group whose oValue is null reports zero children, so expanding it shows nothing
        // instead of failing.
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mDatas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mDatas.get(groupPosition).oValue.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and child ids repeat across groups; hasStableIds returning
        // false tells the list not to rely on them.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // False because the ids are positions and change whenever mDatas is reordered.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = mInflater.inflate(R.layout.groups, parent, false);
        TextView tv = (TextView) convertView.findViewById(R.id.textGroup);
        tv.setText(mDatas.get(groupPosition).oName);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = mInflater.inflate(R.layout.childs, parent, false);
        TextView tv = (TextView) convertView.findViewById(R.id.textChild);
        tv.setText(mDatas.get(groupPosition).oValue.get(childPosition).name);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // True so that taps on children reach the list's child click listener.
        return true;
    }
}
