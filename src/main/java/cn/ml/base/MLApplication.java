package cn.ml.base;

import android.app.Application;
import android.content.Context;

import cn.ml.base.utils.MLACache;
import cn.ml.base.utils.MLDBUtils;

import java.io.File;

/**
 * Base Application: sets up the app-wide disk cache and database, and keeps the application
 * context for the utilities.
 */
public class MLApplication extends Application {
    /** 全局磁盘缓存 */
    public static MLACache aCache;

    private static Context sAppContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sAppContext = this;
        aCache = new MLACache(new File(getFilesDir(), "MLACache"));
        MLDBUtils.init(this);
    }

    /** The application context, set in onCreate. */
    public static Context getAppContext() {
        return sAppContext;
    }
}
