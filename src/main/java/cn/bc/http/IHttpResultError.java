package cn.bc.http;

/**
 * 请求失败回调（主线程），obj 为 MLHttpError
 */
public interface IHttpResultError {
    void error(MLHttpType.RequestType type, Object obj);
}
