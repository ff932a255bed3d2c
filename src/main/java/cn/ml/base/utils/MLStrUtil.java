package cn.ml.base.utils;

/** 字符串工具 */
public class MLStrUtil {
    /** null or "" */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** Null-safe equality; two nulls are equal. */
    public static boolean compare(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
