/*
 * Shows a caller-supplied adapter as a narrow dropdown that reuses the list popup layout, with its
 * width fixed at 80 dp through MLViewUtil.dip2px instead of matching the parent. Choosing a row
 * calls the caller's listener and then dismisses the popup. A release below the list also
 * dismisses it, and the content view consumes all the touches it receives.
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

import cn.ml.base.utils.MLViewUtil;

import com.velretec.poverty.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class PopMenuView extends PopupWindow {

    private Context _context;
    private AdapterView.OnItemClickListener mListener;

    @ViewInject(R.id.pop_city)
    private ListView mListCity;

    private ListAdapter mAdapter;

    public PopMenuView(Activity context, ListAdapter adapter, AdapterView.OnItemClickListener listener) {
        super(context);

        mAdapter = adapter;
        _context = context;
        mListener = listener;
        init();

    }

    private void init() {
        View view = LayoutInflater.from(_context).inflate(R.layout.widget_pop_list, null);
        // Must run before mListCity is used, since that field is filled only by this injection.
        ViewUtils.inject(this, view);
        mListCity.setAdapter(mAdapter);


        mListCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The listener runs first, while the popup is still showing, and dismissal
                // follows.
                mListener.onItemClick(adapterView, view, i, l);
                dismiss();
            }
        });

        setContentView(view);
        // The cast truncates the converted value to whole pixels.
        setWidth((int) MLViewUtil.dip2px(_context, 80));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);

        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Compared with the list's bottom, so only a release in the empty area under the
                // list closes the menu.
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
