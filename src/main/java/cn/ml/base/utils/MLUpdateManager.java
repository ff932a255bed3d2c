/*
 * Offers an app update in a dialog. When the user accepts, it downloads the package from the given
 * URL to update.apk in the app's files directory and opens it for installation. The download runs
 * on a worker thread. Progress updates and the final dismiss, install or failure toast are posted
 * through a main-looper Handler, so the dialogs are touched only on the UI thread. download runs
 * only from the confirmed dialog and creates mProgress, which save and the posted runnables then
 * use.
 */
package cn.ml.base.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新: offers the update, downloads the apk into the files dir and starts its install.
 */
@SuppressWarnings("deprecation")
public class MLUpdateManager {
    private final Context mContext;
    private final String mUrl;
    private final String mMessage;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Created anew by each download; the worker thread's posted runnables reach it through this
     * field.
     */
    private ProgressDialog mProgress;

    public MLUpdateManager(Context context, String url, String message) {
        mContext = context;
        mUrl = url;
        mMessage = message;
    }

    /** Shows the update dialog; confirming starts the download, cancelling only closes it. */
    public void checkUpdateInfo() {
        new AlertDialog.Builder(mContext)
                .setTitle("软件版本更新")
                .setMessage(mMessage)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download();
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    private void download() {
        mProgress = new ProgressDialog(mContext);
        mProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgress.setMessage("正在下载更新");
        mProgress.setMax(100);
        mProgress.setCancelable(false);
        mProgress.show();
        // Every download writes the same file name, so a new download overwrites the previous
        // package.
        final File file = new File(mContext.getFilesDir(), "update.apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = save(file);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mProgress.dismiss();
                        if (ok)
                            install(file);
                        else
                            MLToastUtils.showMessage(mContext, "下载失败");
                    }
                });
            }
        }).start();
    }

    /** Downloads mUrl into file (background thread); false on failure. */
    private boolean save(File file) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(mUrl).openConnection();
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            // getContentLength returns -1 when the server sends no length, which keeps percent at
            // 0 below.
            long total = conn.getContentLength();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                long done = 0;
                int shown = 0;
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    // Example: 3,000,000 of 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25;
                    // long arithmetic keeps done * 100 from overflowing an int.
                    final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    // Posts only when the whole percentage changes, so the UI thread gets one
                    // update per percent step rather than one per 8 KB buffer.
                    if (percent != shown) {
                        shown = percent;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mProgress.setProgress(percent);
                            }
                        });
                    }
                }
            }
            // Both streams are closed before this return; an error while reading, writing or
            // closing goes to the catch and yields false instead.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (conn != null)
                conn.disconnect();
        }
    }

    private void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The apk MIME type makes the system route this file URI to the package installer.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // NEW_TASK lets startActivity work even when mContext is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
