/*
 * Sends form-encoded, AES-encrypted, GET and multipart HTTP requests and returns response bodies
 * as strings, with an optional two-level cache in front. The main post(message, class, type) picks
 * the URL, derives an MD5 key from the encrypted parameter string, checks the in-memory sHttpCache
 * and then database-stored MLHttpCacheEntity rows, and on a miss calls post(url, message) or
 * get(url, message) before writing the result back to the caches. Bodies are read through
 * getResponseInputStream, which gives a stream only for status 200. get reuses the static
 * cookieStore set by the constructor and records the PHPSESSID cookie in a static field.
 */
package cn.bc.base;

import cn.bc.http.CookieManage;
import cn.bc.http.MLHttpRequestMessage;
import cn.bc.http.MLHttpResponseDiskCache;
import cn.bc.http.MLHttpResponseModel;
import cn.bc.http.MLHttpType;
import cn.bc.http.MLHttpUrl;
import cn.bc.utils.AES;
import cn.ml.base.exception.MLHttpException;
import cn.ml.base.exception.MLParserException;
import cn.ml.base.http.MLHttpCache;
import cn.ml.base.http.MLHttpCacheEntity;
import cn.ml.base.http.MLHttpParam;
import cn.ml.base.http.MyHttpClient;
import cn.ml.base.utils.MLDBUtils;
import cn.ml.base.utils.MLJsonParser;
import cn.ml.base.utils.MLLogUtil;
import cn.ml.base.utils.MLStrUtil;
import cn.ml.base.utils.MLToolUtil;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.multipart.HttpMultipartMode;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.ContentBody;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.lidroid.xutils.util.LogUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseHttpService {
    /**
     * Shared by all instances; each constructor call replaces it with the cookie store of the
     * static HttpUtils client, and get() installs it on its own HttpUtils so cookies carry over
     * between GET requests.
     */
    private static CookieStore cookieStore = null;
    private static HttpUtils http = new HttpUtils();
    /**
     * Value of the PHPSESSID cookie from the latest get() call that found one; stays null until
     * then.
     */
    public static String PHPSESSID = null;

    /**
     * Should run before get() is used, because get() configures and then reads cookieStore; the
     * cast requires HttpUtils to hand back a DefaultHttpClient.
     */
    public BaseHttpService() {
        DefaultHttpClient httpClient = (DefaultHttpClient) http.getHttpClient();
        cookieStore = httpClient.getCookieStore();
    }

    /**
     * 内存缓存
     * 当次运行额缓存，在app运行期间做缓存重复的http请求数据
     */
    public static final MLHttpCache sHttpCache = new MLHttpCache();

    /**
     * 通过post方法向服务端传递数据获取响应数据
     *
     * @param httpMessage 请求实体消息
     * @param c           响应实体类的Class
     * @return 返回json字符串
     * @throws MLParserException @link MLHttpMessage
     */
    protected <T> String post(MLHttpRequestMessage httpMessage, Class<T> c)
            throws MLParserException, MLHttpException {
        // Delegates with JSON as the response type; the class and response type are only forwarded
        // to getResponseFromDisk.
        return post(httpMessage, c, MLHttpType.ResponseType.JSON);
    }

    /**
     * 通过post方法向服务端传递数据获取响应数据
     *
     * @param httpMessage 请求实体消息
     * @param c           响应实体类的Class
     * @param responseType 响应类型，JSON|TEXT
     * @return 返回json字符串
     * @throws MLParserException @link MLHttpMessage
     */
    protected <T> String post(MLHttpRequestMessage httpMessage, Class<T> c, MLHttpType.ResponseType responseType)
            throws MLParserException, MLHttpException {
        String ret = null;
        boolean configMemoryHttpCache = httpMessage.isConfigMemoryHttpCache();
        long memoryExpiry = httpMessage.getConfigMemoryHttpCacheExpiry();

        // 缓存在app安装目录的db中
        boolean configDiskHttpCache = httpMessage.isConfigDiskHttpCache();
        boolean configDiskHttpCacheRepeat = httpMessage.isConfigDiskHttpCacheRepeat();
        long diskExpiry = httpMessage.getConfigDiskHttpCacheExpiry();

        // A non-empty "url" post parameter overrides the URL mapped from the message's HTTP type.
        String url = "";
        // 判断postParams中有无url值，如果有优先使用
        if (!MLStrUtil.isEmpty(httpMessage.getPostParams("url"))) {
            url = httpMessage.getPostParams("url");
        } else {
            url = MLHttpUrl.getUrl(httpMessage.getHttpType());
        }

        // The key depends only on what getParamsEncrypt returns, so messages with identical
        // encrypted parameters share cache entries.
        String key = MLToolUtil.MD5(httpMessage.getParamsEncrypt());

        // 从内存中取
        if (configMemoryHttpCache || configDiskHttpCache) {
            ret = getResponseFromMemory(key, httpMessage, memoryExpiry);
        }

        // 从磁盘db中取
        if (MLStrUtil.isEmpty(ret) && configDiskHttpCache) {
            // Without repeat, a fresh disk hit is returned at once and the network is skipped;
            // with repeat, getResponseFromDisk gives null even on a hit, so execution falls
            // through to the network request.
            String retDiskCache = getResponseFromDisk(configDiskHttpCacheRepeat,
                                                      diskExpiry, key, httpMessage, c, responseType);
            if (!MLStrUtil.isEmpty(retDiskCache) && !configDiskHttpCacheRepeat) {
                return retDiskCache;
            } else if (!MLStrUtil.isEmpty(retDiskCache) && configDiskHttpCacheRepeat) {
                ret = retDiskCache;
            }
        }

        // The network path runs whenever neither cache produced a non-empty string.
        if (MLStrUtil.isEmpty(ret)) {
            if (httpMessage.isPost()) {
                // 以post方式发送请求
                ret = post(url, httpMessage);
            } else {
                // 以get方式发送请求
                ret = get(url, httpMessage);
            }

            // The memory entry is refreshed with memoryExpiry, or removed when memory caching is
            // off; if disk caching is on, the branch below adds it again with diskExpiry.
            if (configMemoryHttpCache) {
                sHttpCache.put(key, ret, memoryExpiry);
            } else {
                sHttpCache.remove(key);
            }
            if (configDiskHttpCache) {
                // When the new response's "res" content equals the unexpired disk copy, the method
                // ends by throwing MLHttpException with message "SUCCESS" instead of returning, so
                // callers get that exception rather than a value and both cache writes are
                // skipped.
                if (compareDiskCache(ret, key))
                    throw new MLHttpException("SUCCESS");
                // diskExpiry is used for the memory entry as well, and the row is then saved or
                // updated through MLDBUtils.
                sHttpCache.put(key, ret, diskExpiry);
                MLHttpCacheEntity entity = new MLHttpCacheEntity(key, ret, diskExpiry);
                MLDBUtils.saveOrUpdate(entity);
            }
        }
        return ret;
    }

    /**
     * 比较本地缓存和网络请求的数据
     *
     * @param ret
     * @param key
     * @return
     */
    private boolean compareDiskCache(String ret, String key) {
        // Becomes true only when an unexpired row exists for the key and its comparable content
        // equals the new response's.
        boolean same = false;
        MLHttpCacheEntity diskCache = MLDBUtils
            .getFirst(Selector.from(MLHttpCacheEntity.class).where(WhereBuilder
                        .b("key", "=", key)));
        if (diskCache != null) {
            // Expiry is in seconds since the epoch, and 0 means the row never expires; with expiry
            // 1000, a time of 999 s counts as fresh and 1001 s as stale.
            long sysTime = System.currentTimeMillis() / 1000;
            if (sysTime <= diskCache.expiry || diskCache.expiry == 0) {
                String retDiskCache = diskCache.value;
                try {
                    // When "res" is present and not JSON null, only that object is compared, so
                    // differences elsewhere in the envelope are ignored; otherwise the whole
                    // string is compared.
                    if (ret != null && !new JSONObject(ret).isNull("res")) {
                        ret = new JSONObject(ret).getJSONObject("res").toString();
                    }
                    if (retDiskCache != null && !new JSONObject(retDiskCache).isNull("res")) {
                        retDiskCache = new JSONObject(retDiskCache).getJSONObject("res")
                                       .toString();
                    }
                } catch (Exception e) {
                    return same;
                }
                if (MLStrUtil.compare(ret, retDiskCache)) {
                    same = true;
                }
            }
        }
        return same;
    }

    /**
     * 从内存中取得请求数据
     *
     * @param key 生成的md5
     * @param httpMessage 请求实体消息
     * @param cacheDuration 缓存时间
     * @return String
     * @throws MLHttpException MLParserException @link MLHttpMessage
     */
    private String getResponseFromMemory(String key,
                                         MLHttpRequestMessage httpMessage, long cacheDuration) throws MLHttpException,
        MLParserException {
        // Only the key is used; httpMessage and cacheDuration play no part, the duration having
        // been given when the entry was put.
        return sHttpCache.get(key);
    }

    /**
     * 从磁盘中取得请求数据
     *
     * @param configDiskHttpCacheRepeat 是否支持数据重新加载
     * @param diskExpiry 缓存时间
     * @param key 生成的md5
     * @param httpMessage 请求实体消息
     * @return String
     * @throws MLHttpException MLParserException @link MLHttpMessage
     */
    private <T> String getResponseFromDisk(
        boolean configDiskHttpCacheRepeat,
        long diskExpiry, String key, MLHttpRequestMessage httpMessage,
        Class<T> c, MLHttpType.ResponseType responseType)
    throws MLParserException, MLHttpException {
        String ret = null;

        String retDiskCache = null;
        MLHttpCacheEntity diskCache = MLDBUtils
            .getFirst(Selector.from(MLHttpCacheEntity.class).where(WhereBuilder
                        .b("key", "=", key)));
        if (diskCache != null) {
            long sysTime = System.currentTimeMillis() / 1000;
            // Same freshness rule as compareDiskCache: seconds since the epoch, with 0 meaning no
            // expiry.
            if (sysTime <= diskCache.expiry || diskCache.expiry == 0) {
                retDiskCache = diskCache.value;
            }
        }

        // Cached text is returned only when repeat is off; with repeat on, MLHttpResponseDiskCache
        // turns the cached text into an object that is wrapped in a new MLHttpResponseModel, and
        // null is returned so the caller still goes to the network.
        if (!MLStrUtil.isEmpty(retDiskCache) && !configDiskHttpCacheRepeat) {
            ret = retDiskCache;
        } else if (!MLStrUtil.isEmpty(retDiskCache)
                        && configDiskHttpCacheRepeat) {
            // 如果支持数据重新加载，构造一个HttpResponseModel对象
            Object obj = MLHttpResponseDiskCache.getData(httpMessage, retDiskCache);
            if (obj != null) {
                new MLHttpResponseModel(httpMessage.getHttpType(), obj);
            }
        }

        return ret;
    }

    /**
     * 以post方式获取https请求
     *
     * @param url 服务器地址
     * @param httpMessage 请求实体类
     * @return 返回json字符串
     * @throws MLHttpException MLParserException @link MLHttpMessage
     */
    protected String post(String url, MLHttpRequestMessage httpMessage)
    throws MLHttpException, MLParserException {
        String ret = null;

        // Fails with a user-facing message when there is no network, before any request is built.
        if (!MLToolUtil.isNetworkConnected())
            throw new MLHttpException("网络未连接,请重试!");

        HttpPost request = new HttpPost(url);

        MLLogUtil.d("request",
                    "begin================================================");
        MLLogUtil.d("request",
                    String.format("请求的url：%s", url));
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // Every post parameter is logged with its value and sent as a UTF-8 form field.
        for (MLHttpParam param : httpMessage.getPostParamList()) {
            MLLogUtil.d("request", String.format("请求的参数{%s:%s}",
                                                 param.getParamName(), param.getParamValue()));
            nameValuePairs.add(new BasicNameValuePair(param.getParamName(), param.getParamValue()));
        }

        HttpResponse httpResponse;
        try {
            request.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
            // The client comes from MyHttpClient rather than the static HttpUtils, so this call
            // does not use cookieStore.
            DefaultHttpClient httpClient = MyHttpClient.getNewInstance(APP.getInstance());
            httpResponse = httpClient.execute(request);
        } catch (Exception e) {
            throw new MLHttpException(e != null ? e.getMessage() : null);
        }
        // For any status other than 200 the stream is null, and that null is what is handed to
        // getStringFromInputStream.
        InputStream is = getResponseInputStream(httpResponse);
        ret = MLJsonParser.getStringFromInputStream(is);
        MLLogUtil.d("request", String.format("请求的结果：%s", ret));

        MLLogUtil.d("request",
                    "end================================================");
        return ret;
    }


    /**
     * 以post方式获取https请求
     *
     * @param url 服务器地址
     * @param httpMessage 请求实体类
     * @return 返回json字符串
     * @throws MLHttpException MLParserException @link MLHttpMessage
     */
    protected String postString(String url, MLHttpRequestMessage httpMessage)
    throws MLHttpException, MLParserException {
        String ret = null;

        if (!MLToolUtil.isNetworkConnected())
            throw new MLHttpException("网络未连接,请重试!");

        HttpPost request = new HttpPost(url);

        // The body is the parameter string encrypted with AES under a fixed key and sent as a raw
        // string entity, not as form fields; an encryption failure is reported as a parameter
        // error.
        String requestParam = httpMessage.getParamsEncrypt();
        // 使用aes加密
        try {
            requestParam = AES.encrypt2Str(httpMessage.getParamsEncrypt(),
                                          "<AES_REQUEST_KEY>");
        } catch (Exception e1) {
            throw new MLHttpException("参数错误!");
        }
        try {
            // Stored cookies are attached before sending, and the client's cookies are added back
            // through CookieManage after the response, so a session carries across calls.
            CookieManage.setCookie(request);
            request.addHeader("User-Agent", "android");
            // This changes the hostname verifier on the shared default socket factory, affecting
            // every user of that factory, not only this request.
            SSLSocketFactory.getSocketFactory().setHostnameVerifier(
                    SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            request.setEntity(new StringEntity(requestParam));
            DefaultHttpClient httpClient = MyHttpClient.getNewInstance(APP.getInstance());
            HttpResponse httpResponse = httpClient.execute(request);
            CookieManage.add(httpClient.getCookieStore().getCookies());
            InputStream is = getResponseInputStream(httpResponse);
            // The response body is decrypted with a second fixed key; any failure in sending,
            // reading or decrypting becomes one generic server-error exception, with the cause
            // only logged.
            ret = AES.decrypt2Str(MLJsonParser.getStringFromInputStream(is),
                                  "<AES_RESPONSE_KEY>");
        } catch (Exception e) {
            MLLogUtil.d("ERROR", (e == null ? "" : e.getMessage() + ""));
            throw new MLHttpException("请求服务器异常");
        }
        // Logging happens only after success and shows the plain parameter string, not the
        // encrypted one.
        MLLogUtil.d("request",
                    "begin================================================");
        MLLogUtil.d("request",
                    String.format("请求的url：%s", url));
        MLLogUtil
        .d("request",
           String.format("请求的参数：%s",
                         httpMessage.getParamsEncrypt()));
        MLLogUtil.d("request",
                    String.format("请求的结果：%s", ret));
        MLLogUtil.d("request",
                    "end================================================");

        return ret;
    }


    /**
     * 以get方式获取https请求
     *
     * @param url 服务器地址
     * @param httpMessage 请求实体类
     * @return 返回json字符串
     * @throws MLHttpException MLParserException @link MLHttpMessage
     */
    protected <T> String get(String url, MLHttpRequestMessage httpMessage)
    throws MLHttpException, MLParserException {
        if (!MLToolUtil.isNetworkConnected())
            throw new MLHttpException("网络未连接,请重试!");
        // Parameters go into the query string; a fresh HttpUtils is made per call but shares the
        // static cookieStore, so cookies from earlier GETs are sent again.
        RequestParams params = new RequestParams();
        HttpUtils http = new HttpUtils();
        // 设置cookie存储
        http.configCookieStore(cookieStore);
        // 配置当前请求的缓存时间为10s
        http.configCurrentHttpCacheExpiry(10 * 1000);
        try {
            MLLogUtil.d("request", "begin================================================");
            MLLogUtil.d("request", String.format("请求的url：%s", url));

            for (MLHttpParam param : httpMessage.getPostParamList()) {
                MLLogUtil.d("request", String.format("请求的参数{%s:%s}", param.getParamName(), param.getParamValue()));
                params.addQueryStringParameter(param.getParamName(), param.getParamValue());
            }
            ResponseStream responseStream = http.sendSync(HttpRequest.HttpMethod.GET, url, params);

            //获取cookies
            List<Cookie> cookies = cookieStore.getCookies();
            // Scans the shared store after the response and keeps the first PHPSESSID found; if
            // none is found, the previous value stays.
            for (int i = 0; i < cookies.size(); i++) {
                if ("PHPSESSID".equals(cookies.get(i).getName())) {
                    PHPSESSID = cookies.get(i).getValue();
                    break;
                }
            }

            // 响应流只能读取一次
            String response = responseStream.readString();
            MLLogUtil.d("request", String.format("请求的结果：%s", response));
            MLLogUtil.d("request", "end================================================");

            return response;
        } catch (Exception e) {
            // Failures inside the try are logged with their cause and rethrown as one generic
            // exception.
            LogUtils.e(e.getMessage(), e);
            throw new MLHttpException("请求服务器异常");
        }
    }

    /**
     * 通过post方法传递图片路径上传文件并获取文件id
     *
     * @param url         服务器地址
     * @param postParams 包含了post的数据集合
     * @return
     * @throws MLHttpException MLParserException
     */
    protected List<String> postAttach(String url, List<String> postParams)
    throws MLHttpException, MLParserException {
        HttpPost request = new HttpPost(url);

        MLLogUtil.d("", "begin====上传文件============================================");

        HttpResponse httpResponse;
        try {
            MultipartEntity entity = new MultipartEntity(
                HttpMultipartMode.BROWSER_COMPATIBLE);
            // Each existing path is added as a part named "file"; missing paths are skipped
            // without notice, so an empty or all-missing list still sends a request carrying only
            // the "is300" field.
            for (String picurl : postParams) {
                File f = new File(picurl);
                if (f.exists()) {
                    entity.addPart("file", new FileBody(new File(picurl))); // 加文件
                    MLLogUtil.d("文件", picurl);
                }
            }
            // "is300" is sent as the string "0" in UTF-8 with every upload.
            ContentBody contentBody = new StringBody("0",
                    Charset.forName("UTF-8"));
            entity.addPart("is300", contentBody);
            request.setEntity(entity); // 添加到content

            DefaultHttpClient httpClient = MyHttpClient.getNewInstance(APP.getInstance());
            httpResponse = httpClient.execute(request);
        } catch (Exception e) {
            throw new MLHttpException(e != null ? e.getMessage() : null);
        }
        InputStream is = getResponseInputStream(httpResponse);
        String ret = MLJsonParser.getStringFromInputStream(is);
        MLLogUtil.d("", String.format("请求的结果：%s", ret));

        MLLogUtil.d("",
                    "end================================================");
        // Expects a body shaped like {"res":{"data":["a","b"]}}, giving the list ["a","b"]; each
        // element is cast to String, and any JSON error becomes an image-check message.
        List<String> id = new ArrayList<String>();
        JSONArray jsonArray;
        try {
            jsonArray = new JSONObject(ret).getJSONObject("res").getJSONArray(
                            "data");
            for (int i = 0; i < jsonArray.length(); i++) {
                id.add((String) jsonArray.get(i));
            }
            return id;
        } catch (JSONException e1) {
            throw new MLHttpException("请检查图片是否正确");
        }
    }

    /**
     * 从服务端返回的结果中取得InputStream
     *
     * @param httpResponse 响应返回的结果
     * @return InputStream
     * @throws MLHttpException
     */
    private InputStream getISFromResponse(HttpResponse httpResponse)
    throws MLHttpException {
        try {
            // Wraps the entity stream in a BufferedInputStream; a missing entity or read error
            // becomes MLHttpException carrying the cause's message.
            InputStream is = httpResponse.getEntity().getContent();
            is = new BufferedInputStream(is);
            return is;
        } catch (Exception e) {
            throw new MLHttpException(e != null ? e.getMessage() : null);
        }
    }

    /**
     * 从响应返回数据中获取响应的数据流InputStream，非200状态返回null
     *
     * @param httpResponse
     * @return
     * @throws MLHttpException
     */
    private InputStream getResponseInputStream(HttpResponse httpResponse)
    throws MLHttpException {
        InputStream is = null;
        // A null response gives null, as does any status other than 200 (for example 404 or 500),
        // so a failed status and a missing body look the same to callers.
        if (httpResponse != null) {
            try {
                int responseStatusCode = httpResponse.getStatusLine()
                                         .getStatusCode();
                switch (responseStatusCode) {
                case HttpStatus.SC_OK:
                    is = getISFromResponse(httpResponse);
                    break;
                default:
                    break;
                }
            } catch (Exception e) {
                throw new MLHttpException(e != null ? e.getMessage() : null);
            }
        }
        return is;
    }

    /**
     * 获取多评论数据
     *
     * @param httpMessage 请求实体类
     * @return 返回json字符串
     * @throws MLParserException @link MLHttpMessage
     */
    protected <T> Object getCommentResponse(MLHttpRequestMessage httpMessage)
    throws MLParserException, MLHttpException {
        // Runs the cached post path with the message's result class and JSON response type,
        // returning the raw string typed as Object.
        String ret = post(httpMessage,
                          httpMessage.getClsResult());

        return ret;
    }

}
