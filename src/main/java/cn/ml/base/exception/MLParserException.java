/*
 * Checked exception carrying only a message, thrown by ZMParserResponse in place of Gson and cast
 * errors.
 */
package cn.ml.base.exception;

/** 数据解析异常 */
public class MLParserException extends Exception {
    public MLParserException(String message) {
        super(message);
    }
}
