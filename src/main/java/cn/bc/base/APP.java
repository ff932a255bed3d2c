/*
 * Application subclass that, when created, publishes itself through static fields, installs
 * MLCrashHandler with the application context, then runs initBugly; static location, order-number
 * and nickname fields hold values shared across the app.
 */
package cn.bc.base;

import android.content.Context;

import cn.bc.utils.MLCrashHandler;
import cn.ml.base.MLApplication;

public class APP extends MLApplication {
    private static APP instance;
    public static Context applicationContext;
    public static String latitude = "";
    public static String longitude = "";
    public static String City_Name = "";
    // 客户端订单号
    public static String out_trade_no = "";
    // 当前登录用户的昵称
    public static String currentUserNick = "";


    @Override
    public void onCreate() {
        super.onCreate();
        // Until onCreate runs, instance is null, so getInstance() returns null before then.
        instance = this;
        applicationContext = this;
        MLCrashHandler crashHandler = MLCrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
        initBugly();
    }

    private void initBugly() {
    }

    public static APP getInstance() {
        return instance;
    }

    // 保存用户名时使用的key
    public final String PREF_USERNAME = "username";
}
