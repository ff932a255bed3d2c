package cn.ml.base.http;

import java.util.HashMap;
import java.util.Map;

/**
 * Thread-safe in-memory cache of http responses for the current run.
 */
public class MLHttpCache {
    // expiry is an absolute epoch second, as in the disk cache: valid while now <= expiry; 0 never expires.
    private final Map<String, MLHttpCacheEntity> mMap = new HashMap<String, MLHttpCacheEntity>();

    public synchronized void put(String key, String value, long expiry) {
        mMap.put(key, new MLHttpCacheEntity(key, value, expiry));
    }

    /** The cached value, or null when missing or expired. */
    public synchronized String get(String key) {
        MLHttpCacheEntity entity = mMap.get(key);
        if (entity == null)
            return null;
        if (entity.expiry != 0 && System.currentTimeMillis() / 1000 > entity.expiry) {
            mMap.remove(key);
            return null;
        }
        return entity.value;
    }

    public synchronized void remove(String key) {
        mMap.remove(key);
    }
}
