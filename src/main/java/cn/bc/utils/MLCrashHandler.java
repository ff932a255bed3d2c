/*
 * Singleton that becomes the process's default uncaught-exception handler. init records the
 * context and the handler that was installed before it. On a crash, uncaughtException writes the
 * thread name and stack trace to a log file under the app's files dir, then passes the crash to
 * that earlier handler. init must run first, because saveCrashInfo needs mContext.
 */
package cn.bc.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：把异常写入 files/crash/crash-<毫秒>.log，再交给原来的默认处理器
 */
public class MLCrashHandler implements Thread.UncaughtExceptionHandler {
    private static final MLCrashHandler INSTANCE = new MLCrashHandler();

    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    private MLCrashHandler() {
    }

    public static MLCrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context;
        // Checking the current handler guards against a repeated init making the handler call
        // itself forever.
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // 重复 init 时不能把自己记成原处理器
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // Any failure while writing the log is caught, so the earlier handler still receives
            // the crash.
            saveCrashInfo(thread, ex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without an earlier handler, the trace only goes to standard error and nothing else ends
        // the process here.
        if (mDefaultHandler != null)
            mDefaultHandler.uncaughtException(thread, ex);
        else
            ex.printStackTrace();
    }

    private void saveCrashInfo(Thread thread, Throwable ex) throws Exception {
        File dir = new File(mContext.getFilesDir(), "crash");
        // The result of mkdirs is ignored; if the directory is missing, FileWriter throws, and
        // uncaughtException catches it.
        dir.mkdirs();
        // One timestamp names the file and fills its first line, so the two always match.
        long now = System.currentTimeMillis();
        PrintWriter pw = new PrintWriter(new FileWriter(new File(dir, "crash-" + now + ".log")));
        try {
            pw.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(now))
                    + " thread: " + thread.getName());
            ex.printStackTrace(pw);
        } finally {
            // Closing in finally flushes the trace even when printing fails part way.
            pw.close();
        }
    }
}
