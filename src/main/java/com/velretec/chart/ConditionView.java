/*
 * Compound view that shows one statistics filter as a label and a value field. Each constructor
 * inflates chart_condition_view into this layout and keeps its two text views. setData then writes
 * the condition name as the label and makes the value field open a list dialog of the condition's
 * options.
 */
package com.velretec.chart;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ml.base.utils.IEvent;
import cn.ml.base.utils.MLDialogUtils;

import com.velretec.model.StatisticsData;
import com.velretec.poverty.R;

public class ConditionView extends RelativeLayout {
    private Context mContext;

    private TextView mTvLabel;
    private TextView mTvInfo;

    public ConditionView(Context context) {
        super(context);

        mContext = context;
        init();
    }

    public ConditionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        init();
    }

    public ConditionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        init();
    }

    private void init() {
        // Inflated with no parent and then added as the only child, so this RelativeLayout wraps
        // the inflated tree.
        View view = LayoutInflater.from(mContext).inflate(R.layout.chart_condition_view, null);

        mTvLabel = (TextView) view.findViewById(R.id.condition_tv_label);
        mTvInfo = (TextView) view.findViewById(R.id.condition_tv_info);

        addView(view);
    }

    public void setData(final StatisticsData.StatisticsCondition data, final IEvent event) {
        // Until setData runs, the info field has no click listener, so tapping it does nothing.
        mTvLabel.setText(data.name + "：");

        mTvInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MLDialogUtils.getDialogItem(mContext,
                        data.name,
                        data.value.toArray(new String[data.value.size()]),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which indexes the same data.value list the dialog items came
                                // from; the chosen option is shown here and also passed to the
                                // event with a null first argument.
                                mTvInfo.setText(data.value.get(which));

                                event.onEvent(null, data.value.get(which));
                            }
                        },
                        null);
            }
        });
    }
}
