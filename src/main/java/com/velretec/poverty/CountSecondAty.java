/*
 * Second step: lists the entries of the statistics group received from CountFirstAty and, on a
 * tap, runs that entry's query. The chosen entry is written to MLAppDiskCache, then read back as a
 * Condition whose non-empty fields become request parameters next to the URL. The reply string is
 * parsed into TableData, posted as a sticky EventBus event with code 0, and the screen closes, so
 * a subscriber that registers later still gets the result.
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
import cn.bc.utils.MLAppDiskCache;
import cn.ml.base.http.MLRequestParams;
import cn.ml.base.model.MLEventBusModel;
import cn.ml.base.utils.MLStrUtil;

import com.velretec.adapter.CountSecondAdapter;
import com.velretec.model.Condition;
import com.velretec.model.StatisticsData;
import com.velretec.model.TableData;
import com.velretec.services.CountService;
import com.velretec.utils.JSONUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

public class CountSecondAty extends BaseAct {

    @ViewInject(R.id.count_lv)
    private ListView mLv;

    private CountSecondAdapter mAdapterCount;
    private StatisticsData mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.count_first_aty);
        ViewUtils.inject(this);
        // Intent data must be a StatisticsData; it is cast without checks, and its oValue list
        // feeds both the adapter and the click handler.
        mData = (StatisticsData) getIntentData();
        initView();
    }

    private void initView() {
        mAdapterCount = new CountSecondAdapter(this.getAty(), R.layout.count_second_item);
        mLv.setAdapter(mAdapterCount);
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The row position indexes mData.oValue directly, the same list handed to the
                // adapter in setData below, so rows and entries line up.
                StatisticsData.StatisticsDetail data = mData.oValue.get(position);

                // Must run before refreshData, which reads the filters back from the cache instead
                // of from data.param.
                MLAppDiskCache.setCondition(data);
                refreshData(data.url);
            }
        });

        mAdapterCount.setData(mData.oValue);
    }

    private void refreshData(String url) {
        Condition data = MLAppDiskCache.getConditionParam();
        MLRequestParams params = new MLRequestParams();
        params.addParameter("url", url);
        // Each filter is added only when non-empty, e.g. a blank poorSign leaves that parameter
        // out and only url plus the other set values are sent.
        if(!MLStrUtil.isEmpty(data.poorStandard)) {
            params.addParameter("poorStandard",data.poorStandard);
        }
        if(!MLStrUtil.isEmpty(data.poorSign)) {
            params.addParameter("poorSign",data.poorSign);
        }
        if(!MLStrUtil.isEmpty(data.country)) {
            params.addParameter("country",data.country);
        }
        if(!MLStrUtil.isEmpty(data.town)) {
            params.addParameter("town",data.town);
        }
        // The reply is requested as a raw String and parsed by JSONUtils.table in the callback.
        MLHttpRequestMessage message = new MLHttpRequestMessage(MLHttpType.RequestType.JIBENXINXI, params, String.class, CountService.getInstance());
        loadData(this.getAty(), "正在查询，请稍候...", message, new IHttpResultSuccess() {
            @Override
            public void success(MLHttpType.RequestType type, Object obj) {
                TableData data = JSONUtils.table(getAty(),(String)obj);
                // Sticky so a screen subscribing after this one finishes still receives the table;
                // finish() follows, returning to the previous screen.
                EventBus.getDefault().postSticky(new MLEventBusModel(0,data)) ;
                finish();
            }
        });
    }

}
