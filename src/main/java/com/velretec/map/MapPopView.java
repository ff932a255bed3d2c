/*
 * A RelativeLayout bubble that inflates map_pop_view into itself from each constructor through
 * init. Clicks on the inflated view go to an optional IEvent, and setData fills its text view with
 * a MapData entry's info as "title: value" lines, taking the titles from the table config read
 * through MLAppDiskCache.
 */
package com.velretec.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bc.utils.MLAppDiskCache;
import cn.ml.base.utils.IEvent;

import com.velretec.model.KeyData;
import com.velretec.model.TableData;
import com.velretec.poverty.R;

/**
 * 地图气泡
 *
 */

public class MapPopView extends RelativeLayout {

    /**
     * Kept so that init, called from every constructor, can inflate the layout.
     */
    private Context mContext;
    private IEvent mEvent;
    private TextView mTvInfo;


    public MapPopView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public MapPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public MapPopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    public MapPopView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.map_pop_view, null);
        addView(view);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until setEvent supplies a listener, and the listener receives
                // only null arguments.
                if (mEvent != null) {
                    mEvent.onEvent(null, null);
                }
            }
        });
        mTvInfo = (TextView) view.findViewById(R.id.textView);
    }

    public void setData(TableData.MapData mapData) {
        StringBuffer sb = new StringBuffer();
        for (KeyData data : mapData.info) {
            // A key missing from config gives the title "null". Every line, the last included,
            // ends with "\n"; for example, two entries give "A: 1\nB: 2\n".
            sb.append(MLAppDiskCache.getTable().config.get(data.key) + ": " + data.value);
            sb.append("\n");
        }
        mTvInfo.setText(sb.toString());
    }

    public void setEvent(IEvent event) {
        mEvent = event;
    }
}
