/*
 * Carries everything one request needs: its type, ordered parameters, result class, sending
 * service, POST flag, memory and disk cache settings, and callbacks. getParamsEncrypt folds the
 * type and parameters into one string key. Two messages share a key only when their types,
 * parameter names, values and order all match. mContext and obj are public and filled in while the
 * request runs.
 */
package cn.bc.http;

import android.content.Context;

import cn.ml.base.http.MLHttpParam;
import cn.ml.base.http.MLRequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 请求消息：请求类型、参数、结果类型、处理的服务、缓存设置与回调
 */
public class MLHttpRequestMessage {
    /**
     * The type also picks the URL through MLHttpUrl and starts the cache key.
     */
    private MLHttpType.RequestType httpType;
    /**
     * May be null; the getters below then act as if there were no parameters.
     */
    private MLRequestParams params;
    /**
     * Class handed to ZMParserResponse when parsing this request's response.
     */
    private Class clsResult;
    private IWebService webService;
    private boolean isPost = false;

    /**
     * The cache flags and expiries are only stored here; the code that runs the request reads them
     * through the getters.
     */
    private boolean configMemoryHttpCache = false;
    private long configMemoryHttpCacheExpiry = 0;
    private boolean configDiskHttpCache = false;
    private boolean configDiskHttpCacheRepeat = false;
    private long configDiskHttpCacheExpiry = 0;

    private IHttpResultSuccess httpResultSuccess;
    private IHttpResultError httpResultError;

    /** 发起请求的界面，用于提示 */
    public Context mContext;
    /** 请求结果：解析后的数据或 MLHttpError */
    public Object obj;

    public MLHttpRequestMessage(MLHttpType.RequestType httpType, MLRequestParams params,
                                Class clsResult, IWebService webService) {
        this.httpType = httpType;
        this.params = params;
        this.clsResult = clsResult;
        this.webService = webService;
    }

    public MLHttpRequestMessage(MLHttpType.RequestType httpType, Class clsResult,
                                IWebService webService) {
        // Shortcut for a request without parameters.
        this(httpType, null, clsResult, webService);
    }

    public MLHttpType.RequestType getHttpType() {
        return httpType;
    }

    public Class getClsResult() {
        return clsResult;
    }

    public IWebService getWebService() {
        return webService;
    }

    /**
     * 参数 name 的值（同名取第一个），没有时为 null
     */
    public String getPostParams(String name) {
        // A null name throws NullPointerException; a parameter with a null name never matches.
        for (MLHttpParam param : getPostParamList()) {
            if (name.equals(param.getParamName()))
                return param.getParamValue();
        }
        return null;
    }

    /**
     * 按添加顺序的参数；没有参数时为空列表
     */
    public List<MLHttpParam> getPostParamList() {
        // A new empty list on each call, so adding to it does not add a parameter.
        if (params == null)
            return new ArrayList<MLHttpParam>();
        // The live list from MLRequestParams, so changes through it alter this message.
        return params.getParamList();
    }

    /**
     * 请求类型加全部参数，如 "LOGIN?user=a&password=b"（名和值按 UTF-8 编码），用作缓存键
     */
    public String getParamsEncrypt() {
        // For example, LOGIN with user "a b" and password "x&y" gives
        // "LOGIN?user=a+b&password=x%26y". With no parameters it gives "LOGIN?". Swapping the
        // parameter order changes the key.
        StringBuilder sb = new StringBuilder(httpType.name()).append('?');
        List<MLHttpParam> list = getPostParamList();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0)
                sb.append('&');
            sb.append(encode(list.get(i).getParamName())).append('=')
                    .append(encode(list.get(i).getParamValue()));
        }
        return sb.toString();
    }

    /**
     * A null name or value becomes an empty string, so value null and value "" give the same key.
     */
    private static String encode(String s) {
        try {
            return s == null ? "" : URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java guarantees UTF-8 support, so this branch is not reached in practice.
            throw new IllegalStateException(e);
        }
    }

    public boolean isPost() {
        return isPost;
    }

    public void setIsPost(boolean isPost) {
        this.isPost = isPost;
    }

    public boolean isConfigMemoryHttpCache() {
        return configMemoryHttpCache;
    }

    public void setConfigMemoryHttpCache(boolean configMemoryHttpCache) {
        this.configMemoryHttpCache = configMemoryHttpCache;
    }

    public long getConfigMemoryHttpCacheExpiry() {
        return configMemoryHttpCacheExpiry;
    }

    public void setConfigMemoryHttpCacheExpiry(long configMemoryHttpCacheExpiry) {
        this.configMemoryHttpCacheExpiry = configMemoryHttpCacheExpiry;
    }

    public boolean isConfigDiskHttpCache() {
        return configDiskHttpCache;
    }

    public void setConfigDiskHttpCache(boolean configDiskHttpCache) {
        this.configDiskHttpCache = configDiskHttpCache;
    }

    public boolean isConfigDiskHttpCacheRepeat() {
        return configDiskHttpCacheRepeat;
    }

    public void setConfigDiskHttpCacheRepeat(boolean configDiskHttpCacheRepeat) {
        this.configDiskHttpCacheRepeat = configDiskHttpCacheRepeat;
    }

    public long getConfigDiskHttpCacheExpiry() {
        return configDiskHttpCacheExpiry;
    }

    public void setConfigDiskHttpCacheExpiry(long configDiskHttpCacheExpiry) {
        this.configDiskHttpCacheExpiry = configDiskHttpCacheExpiry;
    }

    public IHttpResultSuccess getHttpResultSuccess() {
        return httpResultSuccess;
    }

    public void setHttpResultSuccess(IHttpResultSuccess httpResultSuccess) {
        this.httpResultSuccess = httpResultSuccess;
    }

    public IHttpResultError getHttpResultError() {
        return httpResultError;
    }

    public void setHttpResultError(IHttpResultError httpResultError) {
        this.httpResultError = httpResultError;
    }
}
