/*
 * Builds request URLs from the server_url string resource and the request type name.
 */
package cn.bc.http;

import cn.bc.base.APP;

import com.velretec.poverty.R;

import java.util.Locale;

/**
 * 接口地址
 */
public class MLHttpUrl {

    /**
     * 服务器根地址（字符串资源 server_url，以 "/" 结尾）
     */
    public static String getBaseUrl() {
        return APP.getInstance().getString(R.string.server_url);
    }

    /**
     * 请求类型对应的地址，例如 LOGIN 为 根地址 + "api/login"
     */
    public static String getUrl(MLHttpType.RequestType type) {
        return getBaseUrl() + "api/" + type.name().toLowerCase(Locale.US);
    }
}
