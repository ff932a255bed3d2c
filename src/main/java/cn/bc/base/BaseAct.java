/*
 * Base screen that sends requests, shows toasts and opens other screens, passing at most one
 * object along. startAct on the sending screen and getIntentData on the receiving one share the
 * EXTRA_DATA key, so only a target that reads that extra sees the data.
 */
package cn.bc.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import cn.bc.http.IHttpResultSuccess;
import cn.bc.http.MLHttpRequestMessage;
import cn.bc.utils.MLHttpRequestUtils;
import cn.ml.base.utils.MLToastUtils;

import java.io.Serializable;

/**
 * 界面基类
 */
public class BaseAct extends FragmentActivity {
    /** startAct 传给下一界面的数据所用的 extra 键 */
    public static final String EXTRA_DATA = "cn.bc.base.EXTRA_DATA";

    public Activity getAty() {
        return this;
    }

    /**
     * 发送请求；progressMessage 为 null 时不显示进度框，成功后回调 success
     */
    public void loadData(Context context, Object progressMessage, MLHttpRequestMessage message,
                         IHttpResultSuccess success) {
        // The success callback is attached to the message itself, so it travels with the message
        // into MLHttpRequestUtils.
        message.setHttpResultSuccess(success);
        MLHttpRequestUtils.loadData(context, progressMessage, message);
    }

    public void showMessage(Context context, String message) {
        MLToastUtils.showMessage(context, message);
    }

    public void startAct(Context context, Class<?> cls) {
        startAct(context, cls, null);
    }

    /**
     * 打开界面，data（须可序列化）由目标界面的 getIntentData() 取得
     */
    public void startAct(Context context, Class<?> cls, Object data) {
        Intent intent = new Intent(context, cls);
        // The cast throws ClassCastException when data is not Serializable, before any screen
        // opens.
        if (data != null)
            intent.putExtra(EXTRA_DATA, (Serializable) data);
        context.startActivity(intent);
    }

    /**
     * startAct 传入的数据，没有时为 null
     */
    public Object getIntentData() {
        // Returns null when the screen was not opened through startAct with data.
        return getIntent().getSerializableExtra(EXTRA_DATA);
    }
}
