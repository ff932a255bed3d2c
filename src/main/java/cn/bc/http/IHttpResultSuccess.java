/*
 * Receives the request type as well, so one listener can serve several requests.
 */
package cn.bc.http;

/**
 * 请求成功回调（主线程）
 */
public interface IHttpResultSuccess {
    void success(MLHttpType.RequestType type, Object obj);
}
