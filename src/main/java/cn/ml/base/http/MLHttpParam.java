/*
 * Immutable name and value pair. Either may be null, and MLHttpRequestMessage encodes a null as an
 * empty string.
 */
package cn.ml.base.http;

/** 一个请求参数 (名称, 值) */
public class MLHttpParam {
    private final String mName;
    private final String mValue;

    public MLHttpParam(String name, String value) {
        mName = name;
        mValue = value;
    }

    public String getParamName() {
        return mName;
    }

    public String getParamValue() {
        return mValue;
    }
}
