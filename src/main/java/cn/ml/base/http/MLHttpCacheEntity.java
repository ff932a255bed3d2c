package cn.ml.base.http;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * Disk-cache row of an http response, keyed on the request's md5; expiry in epoch seconds, 0 for
 * never.
 */
@Table(name = "ml_http_cache")
public class MLHttpCacheEntity {
    @Id(column = "key")
    public String key;

    @Column(column = "value")
    public String value;

    @Column(column = "expiry")
    public long expiry;

    public MLHttpCacheEntity() {
    }

    public MLHttpCacheEntity(String key, String value, long expiry) {
        this.key = key;
        this.value = value;
        this.expiry = expiry;
    }
}
