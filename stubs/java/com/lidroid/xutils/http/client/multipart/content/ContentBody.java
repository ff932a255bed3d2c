/* Stand-in for xUtils 2 (not served by any registry): a multipart part body (an httpmime ContentBody). */
package com.lidroid.xutils.http.client.multipart.content;

public interface ContentBody extends org.apache.http.entity.mime.content.ContentBody {
}
