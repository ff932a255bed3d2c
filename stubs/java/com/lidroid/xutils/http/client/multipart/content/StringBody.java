/* Stand-in for xUtils 2 (not served by any registry): a text part, written by httpmime. */
package com.lidroid.xutils.http.client.multipart.content;

import org.apache.http.entity.ContentType;

import java.nio.charset.Charset;

public class StringBody extends org.apache.http.entity.mime.content.StringBody implements ContentBody {

    public StringBody(String text, Charset charset) {
        super(text, ContentType.create("text/plain", charset));
    }
}
