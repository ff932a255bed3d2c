/*
 * Shows a caller-supplied adapter as a full-width list popup over a translucent dark background.
 * Picking a row forwards the click unchanged to the caller's listener and then dismisses the
 * popup; releasing a touch below the list also dismisses it.
 */
package com.velretec.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velretec.poverty.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class PopListView extends PopupWindow {

    private Context _context;
    private AdapterView.OnItemClickListener mListener;

    @ViewInject(R.id.pop_city)
    private ListView mListCity;

    private ListAdapter mAdapter;

    public PopListView(Activity context, ListAdapter adapter, AdapterView.OnItemClickListener listener) {
        super(context);

        mAdapter = adapter;
        _context = context;
        mListener = listener;
        init();

    }

    private void init() {
        View view = LayoutInflater.from(_context).inflate(R.layout.widget_pop_list, null);
        // Injection fills mListCity from the inflated layout, so it must run before the adapter is
        // set.
        ViewUtils.inject(this, view);
        mListCity.setAdapter(mAdapter);

        mListCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The caller is notified before dismissal, with the same position and id the list
                // itself reported.
                mListener.onItemClick(adapterView, view, i, l);
                dismiss();
            }
        });

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Black at alpha 0xB0 out of 0xFF, used as the popup's background.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);

        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Measured against the list's bottom rather than the content view's, so a release
                // in the area under the list closes the popup; every touch is consumed either way.
                int height = mListCity.getBottom();
                int top = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (top > height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

    }

}
