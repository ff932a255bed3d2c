/*
 * Posts a text status: the top-right button sends the trimmed text with a publish time, and the
 * back image closes the screen. postFeed sends the request for DynamicService through loadData,
 * which shows a waiting message. The reply is parsed as JSON and reported in a toast.
 */
package com.velretec.dy;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.bc.base.BaseAct;
import cn.bc.http.IHttpResultSuccess;
import cn.bc.http.MLHttpRequestMessage;
import cn.bc.http.MLHttpType;
import cn.ml.base.http.MLRequestParams;

import com.velretec.poverty.R;
import com.velretec.services.DynamicService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布动态
 */
public class UploadActivity extends BaseAct {
    private EditText mEtContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);
        mEtContent = (EditText) findViewById(R.id.edit_upload);
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.text_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postFeed();
            }
        });
    }

    private void postFeed() {
        String body = mEtContent.getText().toString().trim();
        // Whitespace-only input is empty after trim, so it never reaches the server.
        if (body.length() == 0) {
            showMessage(getAty(), "请输入内容");
            return;
        }
        MLRequestParams params = new MLRequestParams();
        params.addParameter("body", body);
        // Seconds since the epoch; for example, 1,700,000,000,123 ms becomes "1700000000".
        params.addParameter("publish_time", String.valueOf(System.currentTimeMillis() / 1000));
        // String.class asks for the raw reply text, which success parses as JSON below.
        MLHttpRequestMessage message = new MLHttpRequestMessage(MLHttpType.RequestType.POSTFEED,
                params, String.class, DynamicService.getInstance());
        message.setIsPost(true);
        loadData(getAty(), "正在发送，请稍候...", message, new IHttpResultSuccess() {
            @Override
            public void success(MLHttpType.RequestType type, Object obj) {
                try {
                    JSONObject json = new JSONObject((String) obj);
                    // A code of "200" means success; any other code shows the server's info text
                    // instead.
                    if ("200".equals(json.optString("code")))
                        showMessage(getAty(), "发布成功");
                    else
                        showMessage(getAty(), json.optString("info"));
                } catch (JSONException e) {
                    showMessage(getAty(), "发布失败");
                }
                // The screen closes in every outcome, including a reply that is not valid JSON.
                finish();
            }
        });
    }
}
