/*
 * Checked exception carrying only a message, thrown by IWebService.httpPost when sending fails.
 */
package cn.ml.base.exception;

/** 网络请求异常 */
public class MLHttpException extends Exception {
    public MLHttpException(String message) {
        super(message);
    }
}
