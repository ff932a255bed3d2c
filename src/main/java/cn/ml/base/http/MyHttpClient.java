package cn.ml.base.http;

import android.content.Context;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/** Builds the http clients for the app's POST requests. */
@SuppressWarnings("deprecation")
public class MyHttpClient {
    private static final int TIMEOUT = 30 * 1000;

    /** A new client with 30s connect and read timeouts. */
    public static DefaultHttpClient getNewInstance(Context context) {
        DefaultHttpClient client = new DefaultHttpClient();
        HttpParams params = client.getParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT);
        return client;
    }
}
