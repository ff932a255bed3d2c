/*
 * Plain mutable holder pairing a request type with its result object.
 */
package cn.bc.http;

/**
 * 一次请求的类型与解析结果
 */
public class MLHttpResponseModel {
    public MLHttpType.RequestType type;
    public Object obj;

    public MLHttpResponseModel(MLHttpType.RequestType type, Object obj) {
        this.type = type;
        this.obj = obj;
    }
}
