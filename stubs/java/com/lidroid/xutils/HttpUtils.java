/* Stand-in for xUtils 2 (not served by any registry): blocking HTTP requests over Apache HttpClient. */
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

public class HttpUtils {
    private static final int TIMEOUT_MS = 15 * 1000;

    private final DefaultHttpClient httpClient = new DefaultHttpClient();
    /** Kept as configured; this stand-in has no HTTP cache. */
    private long currentHttpCacheExpiry;

    public HttpUtils() {
        HttpParams params = httpClient.getParams();
        params.setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, TIMEOUT_MS);
        params.setIntParameter(CoreConnectionPNames.SO_TIMEOUT, TIMEOUT_MS);
    }

    /** The underlying client, a DefaultHttpClient. */
    public HttpClient getHttpClient() {
        return httpClient;
    }

    /** Requests then send and keep cookies in this store. */
    public void configCookieStore(CookieStore cookieStore) {
        httpClient.setCookieStore(cookieStore);
    }

    public void configCurrentHttpCacheExpiry(long expiry) {
        currentHttpCacheExpiry = expiry;
    }

    /**
     * Sends the request and blocks until the response headers arrive. GET appends the query
     * parameters, UTF-8 encoded, to the url (GET is the only method). A non-2xx status or an IO failure throws.
     */
    public ResponseStream sendSync(HttpRequest.HttpMethod method, String url, RequestParams params)
            throws HttpException {
        if (params != null && !params.getQueryStringParams().isEmpty()) {
            String query = URLEncodedUtils.format(params.getQueryStringParams(), "UTF-8");
            if (url.indexOf('?') < 0) {
                url += "?";
            } else if (!url.endsWith("?") && !url.endsWith("&")) {
                url += "&";
            }
            url += query;
        }
        HttpResponse response;
        try {
            response = httpClient.execute(new HttpGet(url));
        } catch (IOException e) {
            throw new HttpException(e.getMessage(), e);
        }
        int status = response.getStatusLine().getStatusCode();
        if (status < 200 || status >= 300) {
            EntityUtils.consumeQuietly(response.getEntity());
            throw new HttpException("HTTP " + status + ": " + response.getStatusLine().getReasonPhrase());
        }
        return new ResponseStream(response);
    }
}
