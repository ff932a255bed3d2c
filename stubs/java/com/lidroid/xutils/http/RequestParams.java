/* Stand-in for xUtils 2 (not served by any registry): query-string parameters of a request. */
package com.lidroid.xutils.http;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    private final List<NameValuePair> queryParams = new ArrayList<NameValuePair>();

    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new BasicNameValuePair(name, value));
    }

    /** The query parameters in the order they were added. */
    public List<NameValuePair> getQueryStringParams() {
        return queryParams;
    }
}
