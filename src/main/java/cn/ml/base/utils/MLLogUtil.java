/*
 * Forwards debug messages straight to Android's Log.d under the caller's tag.
 */
package cn.ml.base.utils;

import android.util.Log;

/** 日志 */
public class MLLogUtil {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
