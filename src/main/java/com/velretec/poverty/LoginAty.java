/*
 * Login screen that jumps straight to MainActivity when a user is already cached on disk;
 * otherwise it checks that both fields are filled and posts them through CmService as a LOGIN
 * request. A reply whose code is "200" records the login in preferences, caches a user holding
 * just the name and opens MainActivity, while any other code shows an error message.
 */
package com.velretec.poverty;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.bc.base.BaseAct;
import cn.bc.http.IHttpResultSuccess;
import cn.bc.http.MLHttpRequestMessage;
import cn.bc.http.MLHttpType;
import cn.bc.utils.MLAppDiskCache;
import cn.ml.base.http.MLRequestParams;
import cn.ml.base.utils.MLStrUtil;

import com.velretec.model.LoginData;
import com.velretec.model.UserInfo;
import com.velretec.services.CmService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class LoginAty extends BaseAct {
	@ViewInject(R.id.login_et_name)
	private EditText mEtName;// 用户名
	@ViewInject(R.id.login_et_pwd)
	private EditText mEtPwd;// 密码

	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the layout is set; when it finishes the activity, onCreate still goes on to
		// set the content view and inject the fields.
		initInfo();// 到底登陆过没
		setContentView(R.layout.aty_login);
		// ViewUtils.inject fills the @ViewInject fields and binds the @OnClick handler, so it has
		// to come after setContentView.
		ViewUtils.inject(this);
	}

	private void initInfo() {
		UserInfo u = MLAppDiskCache.getUser();
		if (u != null) {
			startAct(getAty(), MainActivity.class);
			finish();
		}
	}

	/** 登录点击事件 */
	@OnClick(R.id.login_btn)
	public void loginOnClick(View view) {
		if (MLStrUtil.isEmpty(mEtName.getText().toString())) {
			showMessage(this, "请输入正确的账号");
		} else if (MLStrUtil.isEmpty(mEtPwd.getText().toString())) {
			showMessage(this, "密码不能为空");
		} else {
			requestLogin();
		}
	}

	private void requestLogin() {
		MLRequestParams p = new MLRequestParams();
		p.addParameter("user", mEtName.getText().toString());
		p.addParameter("password", mEtPwd.getText().toString());
		// CmService sends LOGIN through its update path, which parses the whole reply into
		// LoginData.
		MLHttpRequestMessage m = new MLHttpRequestMessage(MLHttpType.RequestType.LOGIN, p,
				LoginData.class, CmService.getInstance());
		loadData(getAty(), "正在登录，请稍候...", m, new IHttpResultSuccess() {

			@Override
			public void success(MLHttpType.RequestType requestType, Object data) {
				LoginData loginData = (LoginData) data;
				if (MLStrUtil.compare(loginData.code, "200")) {
					// getPreferences writes to this activity's own preference file.
					SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putBoolean("isLogin", true);
					editor.commit();
					// Only the name is kept in the cached user; the password is not stored.
					UserInfo uf=new UserInfo();
					uf.name=mEtName.getText().toString();
					MLAppDiskCache.setUser(uf);
					startAct(getAty(), MainActivity.class);
					finish();
				} else {
					showMessage(getAty(), "账号或密码错误");
				}
			}

		});
	}

}
