/* Stand-in for xUtils 2 (not served by any registry): the response of HttpUtils.sendSync. */
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

public class ResponseStream {
    private final HttpResponse response;

    public ResponseStream(HttpResponse response) {
        this.response = response;
    }

    /** Reads the whole body as UTF-8 text (empty when there is none); the body can be read once. */
    public String readString() throws IOException {
        HttpEntity entity = response.getEntity();
        return entity == null ? "" : EntityUtils.toString(entity, "UTF-8");
    }
}
