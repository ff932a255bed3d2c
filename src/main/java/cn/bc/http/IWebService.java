/*
 * Sends one request message and returns its parsed result, or throws on a transport or parse
 * failure.
 */
package cn.bc.http;

import cn.ml.base.exception.MLHttpException;
import cn.ml.base.exception.MLParserException;

/**
 * 发送请求并返回解析后的结果（在后台线程调用）
 */
public interface IWebService {
    Object httpPost(MLHttpRequestMessage httpMessage) throws MLParserException, MLHttpException;
}
