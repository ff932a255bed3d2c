/*
 * Shows a detail list for the TableData.ListData passed in by the launching intent. onCreate
 * injects the views, stores the payload, then starts a background task whose work step only builds
 * the adapter while a progress dialog is shown. The completion step binds that adapter to the
 * ListView, fills it from the payload's i field, and then closes the dialog.
 */
package com.velretec.list;

import android.os.Bundle;
import android.widget.ListView;

import cn.bc.base.BaseAct;
import cn.ml.base.utils.MLDialogUtils;

import com.velretec.adapter.ListDetailAdapter;
import com.velretec.model.TableData;
import com.velretec.poverty.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.litesuits.android.async.SimpleTask;

/**
 * 跳转到详细信息 列表
 *
 */
public class ListDetailAty extends BaseAct {

    @ViewInject(R.id.detail_lv)
    private ListView mLv;

    private ListDetailAdapter mAdapter;
    private TableData.ListData data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_detail_aty);
        ViewUtils.inject(this);
        // The cast assumes the intent payload is a TableData.ListData; any other type throws
        // ClassCastException here.
        data = (TableData.ListData) getIntentData();
        // Must run after data is assigned, because onPostExecute reads data.i.
        initView();
    }

    private void initView() {
        SimpleTask<Integer> simple = new SimpleTask<Integer>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                MLDialogUtils.showProgressDialog(getAty(), "正在加载，请稍候...");
            }

            @Override
            protected Integer doInBackground() {
                // The adapter is only created here; it is attached and filled in onPostExecute, so
                // mAdapter is null until the task finishes.
                mAdapter = new ListDetailAdapter(getAty(), R.layout.list_detail_item);
                return 12345678;
            }

            @Override
            protected void onPostExecute(Integer result) {
                // The result value is ignored. The list is filled here, on the main thread, and the
                // dialog dismissed.
                mLv.setAdapter(mAdapter);
                mAdapter.setData(data.i);
                MLDialogUtils.dismissProgressDialog();
            }
        };
        simple.execute();
    }
}
