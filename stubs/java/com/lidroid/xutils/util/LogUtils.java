/* Stand-in for xUtils 2 (not served by any registry): error logging through android.util.Log. */
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "xUtils";

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }
}
