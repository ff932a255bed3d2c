/*
 * Shows short toasts from either a literal message or a string resource id; each call creates and
 * shows a new Toast.
 */
package cn.ml.base.utils;

import android.content.Context;
import android.widget.Toast;

/** 短提示 */
public class MLToastUtils {
    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
