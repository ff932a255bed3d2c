/*
 * Parameter list that allows duplicate names and keeps insertion order. getParamList returns the
 * live list, so changes through it alter this object.
 */
package cn.ml.base.http;

import java.util.ArrayList;
import java.util.List;

/** 请求参数集合, 按添加顺序保存 */
public class MLRequestParams {
    private final List<MLHttpParam> mParams = new ArrayList<MLHttpParam>();

    public void addParameter(String name, String value) {
        mParams.add(new MLHttpParam(name, value));
    }

    public List<MLHttpParam> getParamList() {
        return mParams;
    }
}
