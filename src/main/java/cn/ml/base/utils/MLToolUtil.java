/*
 * Static helpers for hashing, network state, string resources and the app's own version data. The
 * network and resource helpers use MLApplication's application context, so callers pass no
 * context. The version helpers read the package info of the context they are given.
 */
package cn.ml.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.ml.base.MLApplication;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** 常用工具 */
public class MLToolUtil {

    /** Lower-case hex MD5 of the UTF-8 bytes. */
    public static String MD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            // Each byte is masked with 0xff into 0..255 and printed as exactly two hex digits, so
            // the 16-byte digest becomes 32 characters.
            for (byte b : digest)
                sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Turns the checked exception into an unchecked one, so callers of MD5 need no try
            // block.
            throw new IllegalStateException(e);
        }
    }

    /** Whether the active network is connected. */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) MLApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null active network means no network at all, which returns false instead of failing.
        return info != null && info.isConnected();
    }

    public static String getResourceString(int resId) {
        return MLApplication.getAppContext().getString(resId);
    }

    @SuppressWarnings("deprecation")
    public static String getVersionCode(Context context) throws Exception {
        return String.valueOf(context.getPackageManager()
                .getPackageInfo(context.getPackageName(), 0).versionCode);
    }

    public static String getVersionName(Context context) throws Exception {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }
}
