/*
 * Holds the request kinds and the two response formats the parser tells apart.
 */
package cn.bc.http;

/**
 * 请求类型与响应类型
 */
public class MLHttpType {

    /**
     * 请求类型；接口路径为 "api/" 加小写的常量名，见 MLHttpUrl
     */
    public enum RequestType {
        /**
         * Renaming a constant changes the URL it calls.
         */
        LOGIN, UPDATE, TOPAREA, VILLAGE, HU, STREET, COUNTY, STATISTICS, JIBENXINXI,
        ARTICLECAT, GETDYNAMIC, GETARTICLE, POSTFEED
    }

    /**
     * 响应类型
     */
    public enum ResponseType {
        JSON, TEXT
    }
}
