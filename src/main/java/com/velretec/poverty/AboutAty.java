/*
 * Screen that shows either contact details or a help web page, chosen by the string passed in the
 * launch intent. With "1" it hides the web view and shows the contact panel with the app's version
 * name; any other value shows the web view and loads help.html under the server base URL. Taps on
 * the WeChat, phone and mail entries open a QR-code screen, or ask for confirmation before dialing
 * or composing mail to the number or address shown in the layout.
 */
package com.velretec.poverty;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bc.base.BaseAct;
import cn.bc.http.MLHttpUrl;
import cn.ml.base.utils.MLStrUtil;
import cn.ml.base.utils.MLToolUtil;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class AboutAty extends BaseAct {

    @ViewInject(R.id.act_about_mail_info)
    private TextView mail;

    @ViewInject(R.id.act_about_phone_info)
    private TextView phone;

    @ViewInject(R.id.act_about_version_info)
    private TextView version;

    @ViewInject(R.id.act_about_all)
    private RelativeLayout layout;

    @ViewInject(R.id.titlebar_tv)
    private TextView mTvTitle;

    @ViewInject(R.id.webview)
    private WebView webview;

    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_aty);
        ViewUtils.inject(this);

        // The intent data is cast to String and only MLStrUtil.compare against "1" selects the
        // contact panel; every other value takes the help branch.
        code = (String)getIntentData();

        if(MLStrUtil.compare(code,"1")){
            webview.setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
            try {
                // getVersionName can throw; the failure is only printed, so the version text keeps
                // whatever the layout gave it.
                String versionName = MLToolUtil.getVersionName(getAty());
                version.setText(versionName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mTvTitle.setText("关于我们");
        }else{
            layout.setVisibility(View.GONE);
            webview.setVisibility(View.VISIBLE);
            // The help page is fetched from the same base URL the HTTP layer uses, so it follows
            // any server change made there.
            webview.loadUrl(MLHttpUrl.getBaseUrl() + "data/upload/about/help.html");
            mTvTitle.setText("帮助");
        }

        webview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // Returning false lets this WebView load clicked links itself instead of handing the URL
        // to another app.
        webview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
    }

    /**
     * One handler serves three views and the view id selects the action; each dialog acts only on
     * its positive button, while the negative button just closes it.
     */
    @OnClick({R.id.act_about_weixin_info,R.id.act_about_phone_info,R.id.act_about_mail_info})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.act_about_weixin_info:
                Intent twoDimensionCodeIntent = new Intent(AboutAty.this,TwoDimensionCodeAty.class);
                startActivity(twoDimensionCodeIntent);
                break;

            case R.id.act_about_phone_info:
                AlertDialog.Builder phoneBuilder = new AlertDialog.Builder(this);
                phoneBuilder.setTitle("提醒");
                phoneBuilder.setMessage("是否拨打电话？");
                phoneBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_CALL dials at once without the dialer screen and needs the
                        // CALL_PHONE permission, hence the confirmation first; the number is read
                        // when confirmed, e.g. text 12345 gives tel:12345.
                        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phone.getText().toString())));
                    }
                });
                phoneBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                phoneBuilder.create();
                phoneBuilder.show();
                break;

            case R.id.act_about_mail_info:
                AlertDialog.Builder mailBuilder = new AlertDialog.Builder(this);
                mailBuilder.setTitle("提醒");
                mailBuilder.setMessage("是否发送邮件？");
                mailBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String address = mail.getText().toString();
                        Uri uri = Uri.parse("mailto:"+address);
                        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                        // ACTION_SENDTO with a mailto URI is answered only by mail apps; the
                        // chooser, with an empty title, lets the user pick one.
                        startActivity(Intent.createChooser(it, ""));
                    }
                });
                mailBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                mailBuilder.create();
                mailBuilder.show();
                break;

        }
    }
}
