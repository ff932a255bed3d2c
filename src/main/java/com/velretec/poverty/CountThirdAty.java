/*
 * Query screen for one statistics entry: it adds two choice views for the poverty standard and
 * sign, loads county and street lists, and lets the user pick a county, then a street within it.
 * Picks are held in fields set by callbacks; the search button sends the entry URL plus each
 * non-empty pick as a JIBENXINXI request. The reply is parsed into TableData, posted as a sticky
 * EventBus event with code 0, and the screen closes. A street can be picked only after a county,
 * and each picker needs its list to have arrived.
 */
package com.velretec.poverty;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.bc.base.BaseAct;
import cn.bc.http.IHttpResultSuccess;
import cn.bc.http.MLHttpRequestMessage;
import cn.bc.http.MLHttpType;
import cn.ml.base.http.MLRequestParams;
import cn.ml.base.model.MLEventBusModel;
import cn.ml.base.utils.IEvent;
import cn.ml.base.utils.MLDialogUtils;
import cn.ml.base.utils.MLStrUtil;

import com.velretec.adapter.CountFirstAdapter;
import com.velretec.chart.ConditionView;
import com.velretec.model.AreasData;
import com.velretec.model.StatisticsData;
import com.velretec.model.TableData;
import com.velretec.services.CountService;
import com.velretec.utils.JSONUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CountThirdAty extends BaseAct {

    @ViewInject(R.id.count_lv)
    private ListView mLv;

    @ViewInject(R.id.tv_county)
    private TextView mTvParent;

    @ViewInject(R.id.tv_street)
    private TextView mTvChild;

    @ViewInject(R.id.ll_condition)
    private LinearLayout mLlCondition;


    private CountFirstAdapter mAdapterCount;
    /**
     * Entry received as intent data; its url and param drive both the filter views and the search
     * request.
     */
    private StatisticsData.StatisticsDetail mDataDetail;

    /**
     * Streets of the chosen county only, rebuilt each time the street dialog opens, so a dialog
     * index maps straight to an entry here.
     */
    private List<AreasData> dataChilds;
    /**
     * Full street list from the STREET request; null until it succeeds.
     */
    private List<AreasData> dataChild;
    /**
     * Full county list from the COUNTY request; null until it succeeds, and the county picker does
     * nothing meanwhile.
     */
    private List<AreasData> dataParent;

    /**
     * Current county and street picks, null until chosen; choosing a county leaves mChildData as
     * it was.
     */
    private AreasData mParentData;
    private AreasData mChildData;

    /**
     * Filter values written by the ConditionView callbacks; while null or empty they are left out
     * of the request.
     */
    String poorStandard;
    String poorSign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.count_third_aty);
        ViewUtils.inject(this);
        mDataDetail = (StatisticsData.StatisticsDetail) getIntentData();
        initView();
        initCondition();
        initData();
    }

    private void initCondition(){
        ConditionView standardView = new ConditionView(getAty());
        // Each ConditionView gets its options from the entry's param and reports a String through
        // IEvent, which is stored in the matching field.
        standardView.setData(mDataDetail.param.poorStandard, new IEvent() {
            @Override
            public void onEvent(Object source, Object eventArg) {
                poorStandard = (String) eventArg;
            }
        });
        ConditionView signView = new ConditionView(getAty());
        signView.setData(mDataDetail.param.poorSign, new IEvent() {
            @Override
            public void onEvent(Object source, Object eventArg) {
                poorSign = (String) eventArg;
            }
        });
        mLlCondition.addView(standardView);
        mLlCondition.addView(signView);
    }

    /**
     * Both requests start one after the other without waiting; each callback only stores its list,
     * so the pickers use whatever has arrived when tapped.
     */
    private void initData() {

        MLRequestParams parentParams = new MLRequestParams();
        parentParams.addParameter("", "");
        MLHttpRequestMessage parentMessage = new MLHttpRequestMessage(MLHttpType.RequestType.COUNTY, parentParams, AreasData.class, CountService.getInstance());
        loadData(this.getAty(), null, parentMessage, new IHttpResultSuccess() {
            @Override
            public void success(MLHttpType.RequestType type, Object obj) {
                dataParent = (List<AreasData>) obj;
            }
        });
        MLRequestParams childParams = new MLRequestParams();
        childParams.addParameter("", "");
        MLHttpRequestMessage childMessage = new MLHttpRequestMessage(MLHttpType.RequestType.STREET, childParams, AreasData.class, CountService.getInstance());
        loadData(this.getAty(), null, childMessage, new IHttpResultSuccess() {
            @Override
            public void success(MLHttpType.RequestType type, Object obj) {
                dataChild = (List<AreasData>) obj;
                Log.d("","");
            }
        });
    }

    /**
     * Names are listed in dataParent order, so the dialog index i selects the matching AreasData.
     */
    private void initParent(){
        if(dataParent != null) {
            List<String> list = new ArrayList<String>();
            for (AreasData data : dataParent) {
                list.add(data.name);
            }
            MLDialogUtils.getDialogItem(getAty(), "县镇", list.toArray(new String[dataParent.size()]), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    mParentData = dataParent.get(i);
                    mTvParent.setText(mParentData.name);
                }
            }, null);
        }
    }

    private void initView() {
    }

    /**
     * Builds the same parameter set as CountSecondAty but from this screen's picks; country and
     * town are sent as names, not codes.
     */
    @OnClick(R.id.red_count_tv)
    private void searchOnClick(View view){
        MLRequestParams params = new MLRequestParams();
        params.addParameter("url", mDataDetail.url);
        if(!MLStrUtil.isEmpty(poorStandard)) {
            params.addParameter("poorStandard",poorStandard);
        }
        if(!MLStrUtil.isEmpty(poorSign)) {
            params.addParameter("poorSign",poorSign);
        }
        // A county or street is sent only when picked and its name is non-empty.
        if(mParentData != null && !MLStrUtil.isEmpty(mParentData.name)) {
            params.addParameter("country",mParentData.name);
        }
        if(mChildData != null && !MLStrUtil.isEmpty(mChildData.name)) {
            params.addParameter("town",mChildData.name);
        }
        MLHttpRequestMessage message = new MLHttpRequestMessage(MLHttpType.RequestType.JIBENXINXI, params, String.class, CountService.getInstance());
        loadData(this.getAty(), "正在查询，请稍候...", message, new IHttpResultSuccess() {
            @Override
            public void success(MLHttpType.RequestType type, Object obj) {
                TableData data = JSONUtils.table(getAty(),(String)obj);
                EventBus.getDefault().postSticky(new MLEventBusModel(0,data)) ;
                finish();
            }
        });

    }

    @OnClick(R.id.ll_county)
    private void parentOnClick(View view){
        initParent();
    }

    @OnClick(R.id.ll_street)
    private void streetOnClick(View view){
        // Checks run in order: no county picked shows "请先选择县区", a missing or empty street list
        // shows "暂无街道", otherwise a dialog of matching streets opens.
        if(mParentData != null) {
            if(dataChild != null && dataChild.size() != 0) {
                dataChilds = new ArrayList<AreasData>();
                List<String> mStrings = new ArrayList<String>();
                // only the streets of the selected county
                for(AreasData dataStreet : dataChild){
                    // Match is county code against the street's parent, e.g. county code 100 keeps
                    // streets whose parent is 100.
                    if(MLStrUtil.compare(mParentData.code,dataStreet.parent)){
                        dataChilds.add(dataStreet);
                        mStrings.add(dataStreet.name);
                    }
                }

                // If no street matches, the dialog opens with an empty item array.
                MLDialogUtils.getDialogItem(getAty(), "街道", mStrings.toArray(new String[mStrings.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // dataChilds was filled in the same order as mStrings, so index i is the
                        // street the user tapped.
                        mChildData = dataChilds.get(i);
                        mTvChild.setText(mChildData.name);
                    }
                }, null);
            }else {
                showMessage(getAty(), "暂无街道");
            }
        }else {
            showMessage(getAty(), "请先选择县区");
        }

    }
}
