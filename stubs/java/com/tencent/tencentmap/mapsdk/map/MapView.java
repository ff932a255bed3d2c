/* Stand-in for the Tencent raster map SDK (an online map service, not rebuilt here): the map view. */
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.mapsdk.raster.model.Marker;

/**
 * A plain background holding a view per marker at its position and the open info window above
 * it. A tap on the background is a map click at that point.
 */
public class MapView extends FrameLayout {
    private final TencentMap map = new TencentMap(this);
    private float touchX = -1;
    private float touchY = -1;
    private boolean resumed = true;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFEDEAE2);
        // A click without a touch (e.g. performClick) is taken at the centre.
        setOnClickListener(v -> map.click(touchX < 0 ? getWidth() / 2f : touchX,
                touchY < 0 ? getHeight() / 2f : touchY));
    }

    public TencentMap getMap() {
        return map;
    }

    /** Nothing is rendered or fetched, so resume and pause only record the state. */
    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        map.destroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        return super.onTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean window = child == map.shownView;
            Marker marker = window ? map.shown : child.getTag() instanceof Marker ? (Marker) child.getTag() : null;
            if (marker == null) {
                continue;
            }
            Point p = map.toScreen(marker.getPosition());
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (window) {
                // Centred above the marker image.
                p.offset(-w / 2, -h - (int) (24 * getResources().getDisplayMetrics().density));
            }
            child.layout(p.x, p.y, p.x + w, p.y + h);
        }
    }
}
