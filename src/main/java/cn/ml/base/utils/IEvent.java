/*
 * Generic callback taking the sender and an untyped argument, which the receiver must cast.
 */
package cn.ml.base.utils;

/** 通用回调 */
public interface IEvent {
    void onEvent(Object source, Object eventArg);
}
