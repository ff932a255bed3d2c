/*
 * Parses response text into model objects with one shared Gson instance that skips fields without
 * @Expose, so a model field left unmarked stays at its default. Gson's and the cast's errors both
 * surface as MLParserException, so callers catch one type.
 */
package cn.bc.http;

import cn.ml.base.exception.MLParserException;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 用 Gson 把响应解析为模型（只填带 @Expose 的字段）
 */
public class ZMParserResponse {
    /**
     * Gson instances are thread-safe, so one static instance serves every call.
     */
    private static final Gson GSON = new GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation().create();

    /**
     * 解析为一个对象；TEXT 类型原样返回文本（cls 须为 String）
     */
    public static <T> T parserResponse(MLHttpType.ResponseType type, String json, Class<T> cls)
            throws MLParserException {
        try {
            // TEXT skips Gson. When cls is not String, the cast throws ClassCastException, which
            // is reported as a parse error.
            if (type == MLHttpType.ResponseType.TEXT)
                return cls.cast(json);
            return GSON.fromJson(json, cls);
        } catch (JsonParseException | ClassCastException e) {
            throw new MLParserException("数据解析错误");
        }
    }

    /**
     * 把 JSON 数组解析为列表
     */
    public static <T> List<T> parserListResponse(MLHttpType.ResponseType type, String json,
                                                 Class<T> cls) throws MLParserException {
        try {
            // TypeToken.getParameterized builds List<cls> at run time, so the elements are real
            // cls instances rather than Gson's default maps. The type argument is not consulted
            // here.
            return GSON.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
        } catch (JsonParseException e) {
            throw new MLParserException("数据解析错误");
        }
    }
}
