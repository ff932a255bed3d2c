/* Stand-in for xUtils 2 (not served by any registry): multipart modes, mapped by name onto httpmime's. */
package com.lidroid.xutils.http.client.multipart;

public enum HttpMultipartMode {
    BROWSER_COMPATIBLE
}
