/*
 * Turns a cached response string back into a request's result type, always parsing it as JSON.
 */
package cn.bc.http;

import cn.ml.base.exception.MLParserException;

/**
 * 磁盘缓存中的响应
 */
public class MLHttpResponseDiskCache {

    /**
     * 按请求的结果类型解析缓存的响应：JSON 数组得到列表，否则一个对象；解析不了时为 null
     */
    public static Object getData(MLHttpRequestMessage httpMessage, String cached) {
        try {
            // A leading "[" after trimming selects list parsing, for example "[{...}]" gives a
            // List of clsResult.
            if (cached.trim().startsWith("["))
                return ZMParserResponse.parserListResponse(MLHttpType.ResponseType.JSON, cached,
                        httpMessage.getClsResult());
            return ZMParserResponse.parserResponse(MLHttpType.ResponseType.JSON, cached,
                    httpMessage.getClsResult());
        } catch (MLParserException e) {
            // A parse failure returns null, the same result as an unusable entry.
            return null;
        }
    }
}
