package cn.ml.base.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/** 对话框工具 */
@SuppressWarnings("deprecation")
public class MLDialogUtils {
    private static ProgressDialog sProgressDialog;

    /** Shows a progress dialog with the message's text, replacing any one still shown. */
    public static void showProgressDialog(Context context, Object message) {
        dismissProgressDialog();
        sProgressDialog = new ProgressDialog(context);
        sProgressDialog.setMessage(String.valueOf(message));
        sProgressDialog.setCancelable(false);
        sProgressDialog.show();
    }

    public static void dismissProgressDialog() {
        if (sProgressDialog != null && sProgressDialog.isShowing())
            sProgressDialog.dismiss();
        sProgressDialog = null;
    }

    /** Builds and shows a message dialog with an ok and a cancel button. */
    public static AlertDialog getDialog(Context context, String title, String message,
            String okText, String cancelText, DialogInterface.OnClickListener ok,
            DialogInterface.OnClickListener cancel, DialogInterface.OnCancelListener onCancel) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okText, ok)
                .setNegativeButton(cancelText, cancel)
                .setOnCancelListener(onCancel)
                .show();
    }

    /** Builds and shows a list dialog; the listener gets the picked item's index. */
    public static AlertDialog getDialogItem(Context context, String title, String[] items,
            DialogInterface.OnClickListener listener, DialogInterface.OnCancelListener onCancel) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(items, listener)
                .setOnCancelListener(onCancel)
                .show();
    }
}
