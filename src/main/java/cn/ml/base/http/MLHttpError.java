/*
 * Single public mutable field; callers read errorMessage directly.
 */
package cn.ml.base.http;

/** 请求失败时的错误信息 */
public class MLHttpError {
    public String errorMessage;
}
