/* Stand-in for xUtils 2 (not served by any registry): a multipart/form-data entity, encoded by httpmime. */
package com.lidroid.xutils.http.client.multipart;

/** addPart(String, ContentBody) is inherited; the parts of content.* are httpmime bodies. */
public class MultipartEntity extends org.apache.http.entity.mime.MultipartEntity {

    public MultipartEntity(HttpMultipartMode mode) {
        super(org.apache.http.entity.mime.HttpMultipartMode.valueOf(mode.name()));
    }
}
