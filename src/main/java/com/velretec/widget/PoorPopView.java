/*
 * Builds a wrap-content popup with two tappable entries whose click handlers come from the caller.
 * The listeners are attached to the inflated views before the view becomes the popup content. The
 * popup does not dismiss itself after a click, so closing it on a choice is up to those listeners.
 */
package com.velretec.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import com.velretec.poverty.R;
import com.lidroid.xutils.ViewUtils;

public class PoorPopView extends PopupWindow {

    private Context _context;
    private View.OnClickListener mVillageListener;
    private View.OnClickListener mFamilyListener;
    private ListAdapter mAdapter;

    public PoorPopView(Activity context, View.OnClickListener villageListener,
                       View.OnClickListener familyListener) {
        super(context);

        _context = context;
        mVillageListener = villageListener;
        mFamilyListener = familyListener;
        init();

    }

    private void init() {
        View view = LayoutInflater.from(_context).inflate(R.layout.widget_pop_poor, null);
        ViewUtils.inject(this, view);
        view.findViewById(R.id.poor_village).setOnClickListener(mVillageListener);
        view.findViewById(R.id.poor_family).setOnClickListener(mFamilyListener);

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A non-null background lets the focusable popup react to outside touches and the back key
        // on older platform versions.
        setBackgroundDrawable(new BitmapDrawable());

        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                // A release below the content's bottom edge closes the popup; returning true
                // consumes every touch on the content view, including ones that do not dismiss it.
                int height = view.getBottom();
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
