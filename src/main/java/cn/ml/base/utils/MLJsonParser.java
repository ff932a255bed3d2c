package cn.ml.base.utils;

import cn.ml.base.exception.MLParserException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** 响应数据读取 */
public class MLJsonParser {

    /** Reads the whole stream as UTF-8 text and closes it; null for a null stream. */
    public static String getStringFromInputStream(InputStream is) throws MLParserException {
        if (is == null)
            return null;
        try (InputStream in = is) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1)
                out.write(buf, 0, n);
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new MLParserException(e.getMessage());
        }
    }
}
