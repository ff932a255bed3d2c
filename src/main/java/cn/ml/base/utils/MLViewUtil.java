package cn.ml.base.utils;

import android.content.Context;

/** 尺寸换算 */
public class MLViewUtil {
    /** dp to px, rounded when the caller casts to int. */
    public static float dip2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density + 0.5f;
    }
}
