/*
 * First step of the statistics flow: fetches the statistics groups and lists them. initView must
 * run before initData, because the request callback writes into the adapter that initView creates.
 * Tapping a row opens CountSecondAty with that group as intent data and closes this screen, so
 * Back does not come back here.
 */
package com.velretec.poverty;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.bc.base.BaseAct;
import cn.bc.http.IHttpResultSuccess;
import cn.bc.http.MLHttpRequestMessage;
import cn.bc.http.MLHttpType;

import com.velretec.adapter.CountFirstAdapter;
import com.velretec.model.StatisticsData;
import com.velretec.services.CountService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class CountFirstAty extends BaseAct {

    @ViewInject(R.id.count_lv)
    private ListView mLv;

    private CountFirstAdapter mAdapterCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.count_first_aty);
        ViewUtils.inject(this);
        initView();
        initData();
    }

    private void initData() {
        // The STATISTICS reply is mapped to StatisticsData and handed to the callback as a list;
        // passing null as the message means no loading text is given.
        MLHttpRequestMessage message = new MLHttpRequestMessage(MLHttpType.RequestType.STATISTICS, StatisticsData.class, CountService.getInstance());
        loadData(this.getAty(), null, message, new IHttpResultSuccess() {
            @Override
            public void success(MLHttpType.RequestType type, Object obj) {
                // Unchecked cast: the service is expected to deliver a List, which replaces the
                // adapter's rows.
                List<StatisticsData> datas = (List<StatisticsData>) obj;
                mAdapterCount.setData(datas);
            }
        });
    }

    private void initView() {
        mAdapterCount = new CountFirstAdapter(this.getAty(), R.layout.count_first_item);
        mLv.setAdapter(mAdapterCount);
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes the adapter's own list, the same list shown on screen, so
                // row 2 yields the third group.
                StatisticsData data = mAdapterCount.getList().get(position);
                startAct(getAty(),CountSecondAty.class,data);
                finish();
            }
        });
    }
}
