/*
 * Shows query results as a list and opens ListDetailAty with the tapped row's data. Results arrive
 * as EventBus events of type 0 that carry a TableData. The fragment listens only between onResume
 * and onPause, and the sticky registration replays the last posted result each time it resumes.
 */
package com.velretec.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.bc.base.BaseAct;
import cn.bc.base.BaseFrag;
import cn.ml.base.model.MLEventBusModel;

import com.velretec.adapter.ListMainAdapter;
import com.velretec.model.TableData;
import com.velretec.poverty.R;

import de.greenrobot.event.EventBus;

/**
 * 列表页面：显示查询结果的帮扶列表，点击打开详细信息
 */
public class ListMainFrag extends BaseFrag {
    private ListMainAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_main, container, false);
        ListView lv = (ListView) view.findViewById(R.id.list_lv);
        mAdapter = new ListMainAdapter(getActivity(), R.layout.list_main_item);
        lv.setAdapter(mAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Rows come from the adapter's current list, so the click position maps straight
                // to the shown item.
                TableData.ListData data = mAdapter.getList().get(position);
                Intent intent = new Intent(getActivity(), ListDetailAty.class);
                // The ListData is passed under BaseAct.EXTRA_DATA for the detail screen to read.
                intent.putExtra(BaseAct.EXTRA_DATA, data);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 粘性注册：恢复时收到最近一次的查询结果
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here keeps events from updating the list while it is not visible.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 类型 0 为新的查询结果；为 null 时列表不变
     */
    public void onEvent(MLEventBusModel model) {
        if (model.type == 0) {
            TableData data = (TableData) model.obj[0];
            if (data != null)
                mAdapter.setData(data.list);
        }
    }
}
