/*
 * Base fragment for toasts; getContext returns the host activity, so it is null while the fragment
 * is detached.
 */
package cn.bc.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import cn.ml.base.utils.MLToastUtils;

/**
 * Fragment 基类
 */
public class BaseFrag extends Fragment {

    public void showMessage(Context context, String message) {
        MLToastUtils.showMessage(context, message);
    }

    /**
     * support 19.1.0 的 Fragment 没有 getContext()，取所在的 Activity
     */
    public Context getContext() {
        return getActivity();
    }
}
